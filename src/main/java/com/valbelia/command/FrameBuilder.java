/*
 * Builds an 8-byte header for a payload: byte 0 is a constant and byte 1 holds bit fields. The
 * payload length, the low 16 bits of the payload checksum and an index follow as big-endian pairs.
 * stripHeader removes those 8 bytes from a received frame.
 */
package com.valbelia.command;

@Deprecated
public class FrameBuilder {
    private static int HEADER_LENGTH = 8;
    private static int flags;

    @Deprecated
    public static byte[] buildFrame(int keyed, int type, int index, byte[] payload) {
        byte[] buffer = new byte[HEADER_LENGTH];
        int payloadLen = payload == null ? 0 : payload.length;

        int crc = payload == null ? 0 : Utils.checksum(payload);

        // A negative checksum is negated before its low 16 bits are stored.
        if (crc < 0) {
            crc = -crc;
        }

        buffer[0] = (byte) 186;
        buffer[1] = (byte) ((((keyed << 5) | 0) | (type << 4)) | flags);
        buffer[2] = (byte) ((payloadLen >> 8) & 255);
        buffer[3] = (byte) (payloadLen & 255);
        buffer[4] = (byte) ((crc >> 8) & 255);
        buffer[5] = (byte) (crc & 255);
        buffer[6] = (byte) ((index >> 8) & 255);
        buffer[7] = (byte) (index & 255);
        return buffer;
    }

    @Deprecated
    public static byte[] buildFrame(int index, byte[] payload) {
        // keyed 1 and type 0 make byte 1 equal to 0x20 ORed with flags.
        return buildFrame(1, 0, index, payload);
    }

    @Deprecated
    public static byte[] stripHeader(byte[] data) {
        // Input of 8 bytes or fewer, including a header with no payload, gives null rather than an
        // empty array.
        if (data.length > HEADER_LENGTH) {
            byte[] output = new byte[data.length - HEADER_LENGTH];
            System.arraycopy(data, HEADER_LENGTH, output, 0, data.length - HEADER_LENGTH);
            return output;
        }
        return null;
    }
}
