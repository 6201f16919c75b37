/*
 * Splits a byte stream into packets that end at a two-byte marker, either 0D 0A or AA 44. parse
 * appends each chunk to a buffer kept between calls and scans from the front with a tail index. At
 * each match, it removes everything up to and including the marker as one packet and restarts the
 * scan at index 0. Unmatched bytes stay buffered for the next call.
 */
package app.transport;

import java.util.ArrayList;
import java.util.Arrays;

public class H5Transport extends BaseTransport {
    public ArrayList<Byte> buffer;

    public H5Transport() {
        super();
        buffer = new ArrayList<>();
    }

    @Override
    public boolean feedChunks(byte[] chunks, int chunkSize) {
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
        return false;
    }

    @Override
    public boolean parse(byte[] chunk) {
        for (byte i : chunk) {
            buffer.add(i);
        }

        int tail = 0;
        boolean found = false;
        while (true) {
            if (buffer.size() >= 2) {
                // no delimiter within 2000 bytes: drop everything buffered
                if (tail > 2000) {
                    buffer.clear();
                    return found;
                }
                boolean find = false;
                // The pair needs both tail and tail+1 inside the buffer; once tail reaches the
                // last byte, the partial data waits for more input. For example, a buffer of 41 42
                // 0D 0A matches at tail 2, giving a 4-byte packet (tail + 2).
                if (tail < buffer.size() - 1) {
                    if (buffer.get(tail) == 0x0D && buffer.get(tail + 1) == 0x0A) {
                        find = true;
                    }
                    if (buffer.get(tail) == (byte) 0xAA && buffer.get(tail + 1) == 0x44) {
                        find = true;
                    }
                } else {
                    return found;
                }
                if (!find) {
                    tail += 1;
                } else {
                    byte[] packet = new byte[tail + 2];
                    for (int i = 0; i < packet.length; i++) {
                        packet[i] = buffer.get(0);
                        buffer.remove(0);
                    }
                    addPacket(packet);
                    // Every complete packet is taken per call; scanning resumes after it.
                    found = true;
                    tail = 0;
                }
            } else {
                break;
            }
        }
        return found;
    }
}
