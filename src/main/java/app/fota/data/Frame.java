/*
 * Packs a type byte, a payload and data into one fixed 261-byte buffer: type at offset 0, payload
 * from offset 1 and data from offset 5.
 */
package app.fota.data;

public class Frame {
    public byte type;
    public byte[] payload;
    public byte[] data;

    public Frame(byte _type, byte[] _payload, byte[] _data) {
        this.type = _type;
        this.payload = _payload;
        this.data = _data;
    }

    public byte[] toBytes() {
        byte[] _buffer = new byte[5 + 256];
        _buffer[0] = type;
        System.arraycopy(payload, 0, _buffer, 1, payload.length);
        // Data fills offsets 5 to 260, so it must be at most 256 bytes; bytes nothing writes stay
        // zero.
        System.arraycopy(data, 0, _buffer, 5, data.length);
        return _buffer;
    }
}
