/*
 * Fixed-size circular byte buffer that is empty when the read and write indices are equal. peek
 * and copyOut read without consuming; only skip advances the read index.
 */
package app.decoder.filter.ring;

public class RingBuffer {

    public int readPos, writePos;
    public byte[] data;

    public RingBuffer(int size) {
        data = new byte[size];
    }

    public int write(byte[] src, int srcPos, int writeSize) {
        // one slot stays unused so a full buffer differs from an empty one
        int free = data.length - available() - 1;
        if(free <= 0) return 0;

        int avail = writeSize;
        // A non-positive size means the whole source array.
        if(writeSize <= 0) avail = src.length;
        int wLimit = Math.min(avail, free);

        for (int i = 0; i < wLimit; ) {
            final byte b = src[srcPos++];
            final int pos = writePos + 1;
            final int index = pos >= data.length ? pos - data.length : pos;

            if(index != readPos) {
                data[writePos] = b;
                writePos = index;
            }

            i++;
        }
        return wLimit;
    }

    /**
     * Skipping at least the available count empties the buffer instead of passing writePos.
     */
    public void skip(int dst) {

        int avail = writePos - readPos;
        if(avail < 0 && dst < (avail + data.length)){
            readPos = (readPos + dst) % data.length;
        }
        else if (dst < avail) {
            readPos += dst;
        }
        else readPos = writePos;
    }

    /**
     * The offset is relative to the read position and wraps around the array; it is not checked
     * against available.
     */
    public int peek(int offset){
        int idx = offset + readPos;
        if(idx >= data.length) idx = idx % data.length;
        return (data[idx]) & 0xFF;
    }

    /**
     * Copies min(available, dst.length) bytes starting offset past the read position, wrapping
     * once, without consuming. Offsets beyond available are taken modulo available.
     */
    public int copyOut(int offset, byte[] dst) {
        if(dst == null) return 0;
        int avail = available();
        if(avail <= 0) return 0;
        int localOffset = offset > avail ? offset % avail : offset;
        int read = localOffset + readPos;
        avail = avail > dst.length ? dst.length : avail;
        for(int i=0; i<avail; i++) {
            int rPos = read + i;
            if(rPos >= data.length) rPos -= data.length;
            dst[i] = data[rPos];
        }
        return avail;
    }

    public int available() {
        int a = writePos - readPos;
        // E.g. size 8, read 6, write 2 gives -4 + 8 = 4.
        if(a < 0) a += data.length;
        return a;
    }

}
