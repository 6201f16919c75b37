/*
 * Describes the type 0x01 command family. Each even request code from 0x10 to 0x1E maps through
 * idsMap to itself and the code after it, and ackMap marks those following odd codes as
 * acknowledged. getSubCodes and hasAck both look up whatever getCmd returns. Both tables are
 * static and filled once when the class loads. The nested FramedPacket handles a separate, simpler
 * framing: a 0xAB marker byte, a type byte and a raw payload, built either from parts for sending
 * or from received bytes.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.valbelia.bluetooth.pkt.Packet;

import app.helpers.CommonHelpers;

public class Packet1 extends BasePacket {

    public static final int TYPE = 0x01;

    public static final int SUB_16 = 0x10;
    public static final int SUB_17 = 0x11;
    public static final int SUB_18 = 0x12;
    public static final int SUB_19 = 0x13;
    public static final int SUB_20 = 0x14;
    public static final int SUB_21 = 0x15;
    public static final int SUB_22 = 0x16;
    public static final int SUB_23 = 0x17;
    public static final int SUB_24 = 0x18;

    public static final int SUB_25 = 0x19;
    public static final int SUB_26 = 0x1A;
    public static final int SUB_27 = 0x1B;
    public static final int SUB_28 = 0x1C;
    public static final int SUB_29 = 0x1D;
    public static final int SUB_30 = 0x1E;

    /**
     * Only the odd codes 0x11 through 0x1D are present, so hasAck falls back to false for every
     * even request code.
     */
    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_17, true);
            put(SUB_19, true);
            put(SUB_21, true);
            put(SUB_23, true);
            put(SUB_25, true);
            put(SUB_27, true);
            put(SUB_29, true);
        }
    };

    /**
     * Each even code lists itself first, then the odd code after it; for example, 0x14 gives
     * {0x14, 0x15}. 0x1E is the one entry with no partner.
     */
    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_16, new int[]{SUB_16, SUB_17});
            put(SUB_18, new int[]{SUB_18, SUB_19});
            put(SUB_20, new int[]{SUB_20, SUB_21});
            put(SUB_22, new int[]{SUB_22, SUB_23});
            put(SUB_24, new int[]{SUB_24, SUB_25});
            put(SUB_26, new int[]{SUB_26, SUB_27});
            put(SUB_28, new int[]{SUB_28, SUB_29});
            put(SUB_30, new int[]{SUB_30});
        }
    };

    public Packet1(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet1(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet1.TYPE);
    }

    /**
     * Returns null when the current command is not a key in idsMap, which holds for every odd
     * code.
     */
    @Override
    public int[] getSubCodes() {
        return idsMap.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        return ackMap.get(getCmd(), false);
    }

    public static class FramedPacket extends Packet {
        public static final int HEADER_LENGTH = 2;
        public static final byte HEADER = (byte) 0xAB;

        private int type;
        private byte[] payload;

        public FramedPacket(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;

            // The header byte and type fill the first two bytes, then the payload is copied in.
            byte[] frame = new byte[HEADER_LENGTH + (payload == null ? 0 : payload.length)];
            frame[0] = HEADER;
            frame[1] = (byte) type;
            if (payload != null) {
                System.arraycopy(payload, 0, frame, HEADER_LENGTH, payload.length);
            }
            // Only chunks receives the frame and data stays null, so getData builds the frame from
            // chunks; type 5 with payload {1, 2} gives {0xAB, 0x05, 1, 2}.
            chunks.add(frame);
        }

        public FramedPacket(byte[] data) {
            super(data);
            // The base constructor has already stored the array when this check runs; input
            // shorter than the two header bytes, or not starting with 0xAB, is rejected.
            if (data.length < HEADER_LENGTH || data[0] != HEADER) {
                throw new RuntimeException("invalid Pkt data");
            }
            // Masking keeps the type unsigned, so a byte 0xF0 yields 240 rather than -16.
            type = data[1] & 0xff;
            payload = new byte[data.length - HEADER_LENGTH];
            System.arraycopy(data, HEADER_LENGTH, payload, 0, payload.length);
        }

    }
}
