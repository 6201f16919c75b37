/*
 * Passes data through without framing: feedChunks cuts input into chunkSize slices, and parse
 * queues each chunk unchanged as a packet.
 */
package app.transport;

import java.util.Arrays;

public class BypassTransport extends BaseTransport {
    public BypassTransport() {
        super();
    }

    @Override
    public boolean feedChunks(byte[] chunks, int chunkSize) {
        // For example, 10 bytes with chunkSize 4 give two 4-byte slices and a 2-byte rest; a
        // chunkSize of 0 throws ArithmeticException.
        int count = chunks.length / chunkSize;
        int rest = chunks.length % chunkSize;
        int start = 0;
        for (int i = 0; i < count; i++) {
            addRaw(Arrays.copyOfRange(chunks, start, start + chunkSize));
            start += chunkSize;
        }
        if (rest != 0) {
            addRaw(Arrays.copyOfRange(chunks, start, start + rest));
        }
        return true;
    }

    @Override
    public boolean parse(byte[] chunk) {
        addPacket(chunk);
        return true;
    }
}
