/*
 * Tracks a readable window from start to limit and a position inside a byte array.
 */
package app.decoder.stream;

public abstract class ByteCursor {
    public int start, position, limit;
    public byte[] bytes;

    public int remaining() {
        return limit - position;
    }

    /**
     * Seeks to start plus offset, not relative to position, clamped to the window.
     */
    public void advance(int offset) {
        position = start + offset;
        if (position < start) position = start;
        if (position > limit) position = limit;
    }

    public void setRange(int start2, int length) {

        if (position < start2) {
            position = start2;
        }

        start = start2;
        limit = start + length;
        if (limit > bytes.length) limit = bytes.length;
    }

}
