/*
 * Encodes and decodes one key entry: a key id byte, a 9-bit payload length split over two bytes,
 * then the payload. fromBytes reads one entry from the start of a buffer and ignores any bytes
 * after it, which lets CmdPacket walk several entries in turn.
 */
package com.garmetor.wristband2.transport;

public class KeyPacket {

    private static final String TAG = "KeyPacket";
    private static final boolean DEBUG = false;

    public static final int HEADER_SIZE = 1/*keyId*/ + 2/*payload length*/;

    private byte keyId;
    private int payloadLength;
    private byte[] payload;

    private KeyPacket() {

    }

    public static KeyPacket fromBytes(byte[] keyPacket) {
        if (keyPacket.length < HEADER_SIZE) {
            return null;
        }

        KeyPacket packet = new KeyPacket();
        packet.setKeyId(keyPacket[0/*keyId*/]);
        // payload length has 9 bits: lowest bit of byte 1 plus byte 2
        packet.setPayloadLength(((keyPacket[1/*payload length*/] << 8) & 0x100) | (keyPacket[2/*payload length*/] & 0xff));
        // Returns null when the buffer holds fewer payload bytes than the header announces.
        if (keyPacket.length < HEADER_SIZE + packet.getPayloadLength()) {
            return null;
        }

        packet.setPayload(new byte[packet.getPayloadLength()]);
        System.arraycopy(keyPacket, HEADER_SIZE, packet.getPayload(), 0, packet.getPayload().length);

        return packet;
    }

    public static byte[] toBytes(byte keyId, byte[] payload) {
        byte[] data;
        if (payload != null) {
            data = new byte[HEADER_SIZE + payload.length];
            System.arraycopy(payload, 0, data, HEADER_SIZE, payload.length);
            data[0] = keyId;
            // Only bit 8 of the length goes into byte 1, so lengths fit 0 to 511; a length of 300
            // writes 0x01 then 0x2C.
            data[1] = (byte) ((payload.length >> 8) & 1);
            data[2] = (byte) (payload.length & 0xff);
        } else {
            // A null payload becomes a bare header with length zero, which fromBytes reads back as
            // an empty payload.
            data = new byte[]{keyId, 0, 0};
        }
        return data;
    }

    public byte getKeyId() {
        return keyId;
    }

    public void setKeyId(byte keyId) {
        this.keyId = keyId;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    @Override
    public String toString() {
        return "key: " + keyId +
                ", payloadLength: " + payloadLength
                ;
    }
}
