/*
 * Reads little-endian integers and raw bytes from an array; the window starts as the whole array.
 */
package app.decoder.stream;

public class ByteReader extends ByteCursor {


    public ByteReader(byte[] bytes) {
        this.bytes = bytes;
        this.position = 0;
        setRange(0, bytes.length);
    }

    public int readLittleEndian(int numBytes) {
        int response = 0;
        int nxtPos = position + numBytes;
        // A read past limit returns 0 and leaves position unchanged.
        if (nxtPos > limit) return 0;

        if (bytes != null && position >= 0 && numBytes >= 0) {
            int p = position;
            int n = nxtPos;
            if (n > bytes.length) n = bytes.length;
            // Walks from the last byte down, so bytes 34 12 give 0x1234. With more than four
            // bytes, only the first four survive.
            while (--n >= p) {
                response = (response << 8) | bytes[n] & 0xFF;
            }
        }

        position += numBytes;
        return response;

    }

    public void copyTo(byte[] scratch, int offset, int length) {
        // Bounded by the ends of both arrays, not by limit.
        for (int i = 0; i < length; i++) {
            if (position >= bytes.length) return;
            if (offset >= scratch.length) return;
            scratch[offset] = bytes[position++];
            offset++;
        }
    }

}
