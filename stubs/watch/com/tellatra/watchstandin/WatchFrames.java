package com.tellatra.watchstandin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in watch for tests: the 0xBA frame rules on the watch side, as the app's
 * app.codec.PacketEncoder / app.protocol.parser.PacketParser read them.
 * <pre>
 * header 8 B : [0]=0xBA  [1]=0x20 (CRC-8 mode; bit 6 = more frames follow)
 *              [2..3]=frame length BE  [4..5]=CRC-8 of the frame BE  [6..7]=sequence
 * frame      : [0]=type  [1]=0  [2]=command  [3..4]=payload length BE  payload
 * </pre>
 * The CRC is the reflected CRC-8 with init 0xFF and polynomial 0xB8 over the frame bytes only.
 * Long frames leave the watch in several notifications; only the first starts with 0xBA.
 */
public final class WatchFrames {

    public static final int MAGIC = 0xBA;
    public static final int HEADER = 8;
    public static final int FRAME_HEAD = 5;
    public static final int FLAG_CRC8 = 0x20;
    public static final int FLAG_MORE = 0x40;

    private WatchFrames() {
    }

    /** CRC-8 as the protocol defines it (reflected, init 0xFF, poly 0xB8). */
    public static int crc8(byte[] data, int offset, int length) {
        int crc = 0xFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                boolean low = (crc & 1) != 0;
                crc >>= 1;
                if (low) {
                    crc ^= 0xB8;
                }
            }
        }
        return crc;
    }

    /** One complete frame: header with length, CRC and the two sequence bytes, then the frame. */
    public static byte[] build(int type, int command, byte[] payload, byte seq6, byte seq7, boolean more) {
        byte[] body = payload == null ? new byte[0] : payload;
        int frameLength = FRAME_HEAD + body.length;
        byte[] out = new byte[HEADER + frameLength];
        out[0] = (byte) MAGIC;
        out[1] = (byte) (FLAG_CRC8 | (more ? FLAG_MORE : 0));
        out[2] = (byte) (frameLength >> 8);
        out[3] = (byte) frameLength;
        out[6] = seq6;
        out[7] = seq7;
        out[8] = (byte) type;
        out[9] = 0;
        out[10] = (byte) command;
        out[11] = (byte) (body.length >> 8);
        out[12] = (byte) body.length;
        System.arraycopy(body, 0, out, HEADER + FRAME_HEAD, body.length);
        int crc = crc8(out, HEADER, frameLength);
        out[4] = (byte) (crc >> 8);
        out[5] = (byte) crc;
        return out;
    }

    /** The frame cut into notifications of at most mtuPayload bytes. */
    public static List<byte[]> split(byte[] frame, int mtuPayload) {
        List<byte[]> parts = new ArrayList<>();
        for (int offset = 0; offset < frame.length; offset += mtuPayload) {
            int size = Math.min(mtuPayload, frame.length - offset);
            byte[] part = new byte[size];
            System.arraycopy(frame, offset, part, 0, size);
            parts.add(part);
        }
        return parts;
    }

    /** A frame the watch received. */
    public static final class Frame {
        public final byte[] raw;
        public final int type;
        public final int command;
        public final byte[] payload;

        Frame(byte[] raw) {
            this.raw = raw;
            this.type = raw[HEADER] & 0xFF;
            this.command = raw[HEADER + 2] & 0xFF;
            int length = ((raw[HEADER + 3] & 0xFF) << 8) | (raw[HEADER + 4] & 0xFF);
            int available = Math.min(length, raw.length - HEADER - FRAME_HEAD);
            this.payload = new byte[Math.max(0, available)];
            System.arraycopy(raw, HEADER + FRAME_HEAD, payload, 0, payload.length);
        }

        public byte seq6() {
            return raw[6];
        }

        public byte seq7() {
            return raw[7];
        }
    }

    /**
     * Collects the app's writes into frames: a write starting with 0xBA opens a frame whose length
     * is read from the header, later writes fill it. A frame with a wrong CRC is counted and
     * dropped; bytes outside any frame are dropped.
     */
    public static final class Assembler {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private int expected = -1;
        private int badCrc;

        /** The frames completed by this write (usually none or one). */
        public List<Frame> feed(byte[] chunk) {
            List<Frame> frames = new ArrayList<>();
            if (chunk == null || chunk.length == 0) {
                return frames;
            }
            if (expected < 0) {
                if ((chunk[0] & 0xFF) != MAGIC || chunk.length < 4) {
                    return frames;
                }
                expected = HEADER + (((chunk[2] & 0xFF) << 8) | (chunk[3] & 0xFF));
                buffer.reset();
            }
            buffer.write(chunk, 0, chunk.length);
            if (buffer.size() >= expected) {
                byte[] all = buffer.toByteArray();
                byte[] raw = new byte[expected];
                System.arraycopy(all, 0, raw, 0, expected);
                expected = -1;
                buffer.reset();
                int crc = ((raw[4] & 0xFF) << 8) | (raw[5] & 0xFF);
                if (raw.length >= HEADER + FRAME_HEAD && crc == crc8(raw, HEADER, raw.length - HEADER)) {
                    frames.add(new Frame(raw));
                } else {
                    badCrc++;
                }
            }
            return frames;
        }

        public int getBadCrcCount() {
            return badCrc;
        }
    }
}
