/*
 * Buffers chunks in a ring and asks an inner filter once whether the buffered prefix matches.
 * Until a match, each chunk triggers a test of up to 20 of the oldest bytes. A miss clears the
 * buffer, and a hit latches complete.
 */
package app.decoder.filter;

import app.decoder.ChunkFilter;
import app.decoder.filter.ring.RingBuffer;

public class Accumulator implements ChunkFilter {

    public boolean complete;
    public RingBuffer window;
    public ChunkFilter filter;
    public int scratchSize = 20;
    /**
     * Allocated in the constructor, so changing scratchSize later does not resize it.
     */
    public byte[] scratch;

    public Accumulator(ChunkFilter filter, int ringSize) {
        this.complete = false;
        this.filter = filter;
        this.window = new RingBuffer(ringSize);
        this.scratch = new byte[scratchSize];
    }

    @Override
    public boolean accept(byte[] data) {
        if(data == null) return false;
        synchronized(this) {
            int len = data.length;
            int avail = window.available();
            int free = window.data.length - avail - 1;
            // A chunk larger than the free space is refused whole; e.g. a 64-byte ring holding 10
            // bytes accepts at most 53.
            if (len > (free < 0 ? 0 : free)) return false;
            window.write(data, 0, data.length);

            if (complete) return true;

            int copied = window.copyOut(0, scratch);
            if(copied <= 0) return false;
            byte[] candidate = new byte[copied];
            System.arraycopy(scratch, 0, candidate, 0, copied);

            if(filter.accept(candidate)) {
                complete = true;
                window.skip(copied);
                return true;
            }

            // no match: discard everything buffered
            window.readPos = window.writePos;
            return false;

        }
    }
}
