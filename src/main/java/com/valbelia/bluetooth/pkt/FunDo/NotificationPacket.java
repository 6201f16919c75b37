package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing notification functionality in the FunDo sdk.
 */
public class NotificationPacket extends BasePacket {
    /**
     * Constants follow no numeric order; TYPE_A is the builder command and the rest are commands
     * and replies.
     */
    public static final int TYPE_W = 0x00AD;
    public static final int TYPE_P = 0x00B2;
    public static final int TYPE_Q = 0x00B3;
    public static final int TYPE_N = 0x00AC;
    public static final int TYPE_M = 0x00AB;
    public static final int TYPE_O = 0x00B1;
    public static final int TYPE_L = 0x00AA;
    public static final int TYPE_K = 0x00A9;
    public static final int TYPE_J = 0x00A8;
    public static final int TYPE_B = 0x00A0;
    public static final int TYPE_F = 0x00A4;
    public static final int TYPE_D = 0x00A2;
    public static final int TYPE_C = 0x00A1;
    public static final int TYPE_E = 0x00A3;
    public static final int TYPE_G = 0x00A5;
    public static final int TYPE_I = 0x00A7;
    public static final int TYPE_H = 0x00A6;
    public static final int TYPE_AA = 0x00BA;
    public static final int TYPE_R = 0x00B4;
    public static final int TYPE_A = 0x000A;
    public static final int TYPE_Z = 0x00B7;
    public static final int TYPE_U = 0x00AE;
    public static final int TYPE_V = 0x00AF;
    public static final int TYPE_S = 0x00B5;
    public static final int TYPE_T = 0x00B6;
    public static final int TYPE_Y = 0x00B6;
    public static final int TYPE_X = 0x00BB;
    public static final int MASK_HIGH = 0xFFFF0000;
    public static final int SUB_0 = 0;
    public static final int SUB_1 = 1;
    public static final int SUB_2 = 2;
    public static final int SUB_3 = 3;
    public static final int SUB_4 = 4;
    public static final int SUB_5 = 5;
    public static final int SUB_6 = 6;
    public static final int SUB_7 = 7;
    public static final int SUB_8 = 8;
    public static final int MASK_LOW = 0xFFFF0000;
    public static final int SUB_ONE = 0x1;
    public static final int SUB_TWO = 0x2;
    public static final int SUB_THREE = 0x3;
    public static final int SUB_FOUR = 0x4;
    public static final int SUB_FIVE = 0x5;
    /**
     * Commands listed here report hasAck() true; all others are false.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(TYPE_C, true);
        put(TYPE_D, true);
        put(TYPE_E, true);
        put(TYPE_F, true);
        put(TYPE_G, true);
        put(TYPE_I, true);
        put(TYPE_J, true);
        put(TYPE_K, true);
        put(TYPE_L, true);
        put(TYPE_M, true);
        put(TYPE_N, true);
        put(TYPE_O, true);
        put(TYPE_P, true);
        put(TYPE_U, true);
        put(TYPE_V, true);
        put(TYPE_W, true);
        put(TYPE_Z, true);
        put(TYPE_AA, true);
    }};
    // keys are either a command or a command shifted left by 8 combined with its sub type
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        // With no usable sub type, a TYPE_B request accepts every reply listed for any of its sub
        // types.
        put(TYPE_B, new int[]{TYPE_B, TYPE_C, TYPE_D, TYPE_F, TYPE_E, TYPE_G, TYPE_T, TYPE_Z, TYPE_W, TYPE_AA, TYPE_W, TYPE_U, TYPE_V});
        // Example key: TYPE_B << 8 | SUB_1 is 0xA000 | 1 = 0xA001.
        put(TYPE_B << 8 | SUB_0, new int[]{TYPE_B});
        put(TYPE_B << 8 | SUB_1, new int[]{TYPE_B, TYPE_D});
        put(TYPE_B << 8 | SUB_2, new int[]{TYPE_B, TYPE_F});
        put(TYPE_B << 8 | SUB_3, new int[]{TYPE_B, TYPE_E});
        put(TYPE_B << 8 | SUB_4, new int[]{TYPE_B, TYPE_G, TYPE_T, TYPE_Z, TYPE_AA});
        put(TYPE_B << 8 | SUB_5, new int[]{TYPE_B, TYPE_W});
        put(TYPE_B << 8 | SUB_7, new int[]{TYPE_B, TYPE_U, TYPE_V});
        put(TYPE_B << 8 | SUB_8, new int[]{TYPE_B, TYPE_X});
        // Same scheme for TYPE_H, whose sub types use the SUB_ONE..SUB_FIVE constants.
        put(TYPE_H, new int[]{TYPE_H, TYPE_I, TYPE_J, TYPE_K, TYPE_L, TYPE_M, TYPE_N, TYPE_O, TYPE_P});
        put(TYPE_H << 8 | SUB_ONE, new int[]{TYPE_H, TYPE_J});
        put(TYPE_H << 8 | SUB_TWO, new int[]{TYPE_H, TYPE_K, TYPE_M});
        put(TYPE_H << 8 | SUB_THREE, new int[]{TYPE_H, TYPE_L, TYPE_N});
        put(TYPE_H << 8 | SUB_FIVE, new int[]{TYPE_H, TYPE_O});
        // TYPE_Q and TYPE_S match only replies carrying the same command.
        put(TYPE_Q, new int[]{TYPE_Q});
        put(TYPE_S, new int[]{TYPE_S});
    }};

    /**
     * Create a NotificationPacket.
     *
     * @param head      The header byte.
     * @param cmd       The command byte.
     * @param ack       The use ack flag value.
     * @param ver       The use version number flag value.
     * @param ackFlag   The is ack flag value.
     * @param seq       The sequence byte.
     * @param payload   The packet payload.
     * @param force     The force reply flag value.
     * @param timestamp The packet timestamp.
     */
    public NotificationPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                       byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a NotificationPacket.
     *
     * @param data The packet data.
     */
    public NotificationPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a NotificationPacket builder.
     *
     * @return The NotificationPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(TYPE_A);
    }

    @Override
    public void resolveAck(Boolean onlyAck) {
        // Ack flags are forced for TYPE_Q, TYPE_S and TYPE_R; other commands use the inherited
        // logic.
        switch (getCmd()) {
            case TYPE_Q:
            case TYPE_S:
                // set packet as not an ack
                ack = false;
                ackFlag = false;
                break;
            case TYPE_R:
                // set packet as ack
                ack = true;
                ackFlag = false;
                break;
            default:
                super.resolveAck(onlyAck);
        }
    }

    @Override
    public boolean isSameSeq(BasePacket other) {
        // some replies of packet type 17 answer the 0xA0 / 0xB6 requests
        if (other.getType() == 17) {
            switch (other.getCmd()) {
                case 5:
                    // Command 5 answers TYPE_T, or TYPE_B whose sub type is SUB_6.
                    return getCmd() == NotificationPacket.TYPE_T || (getCmd() == NotificationPacket.TYPE_B && getSubType() == SUB_6);
                case 10:
                    // Command 10 answers only TYPE_B with sub type SUB_6.
                    return getCmd() == NotificationPacket.TYPE_B && getSubType() == SUB_6;
            }
        }
        if (other.getType() != getType()) {
            return false;
        }
        int[] subs = null;
        // MASK_LOW means no sub type; it is never a real first byte because a byte yields 0..255.
        int code = getSubType();
        // prefer the entry for the command combined with its sub type
        if (code != MASK_LOW) {
            subs = SUB_CODE_MAP.get(getCmd() << 8 | code);
        }
        if (subs == null) {
            // Falls back to the plain command entry when the combined key is missing, e.g. TYPE_B
            // with SUB_6.
            subs = SUB_CODE_MAP.get(getCmd());
        }
        // no expected replies known, accept any
        if (subs == null || subs.length == 0) {
            return true;
        }
        // Accepted if the other packet's command equals any expected reply code.
        for (int sub : subs) {
            // test if other packet has cmd contained in sub code
            if (other.getCmd() == sub) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasAck() {
        // Defaults to false for commands absent from ENABLED_MAP.
        return ENABLED_MAP.get(getCmd(), false);
    }

    /**
     * Get sub type.
     * For the TYPE_B and TYPE_H commands the sub type is the first payload byte.
     *
     * @return The sub type, or MASK_LOW when there is none.
     */
    public int getSubType() {
        if (getCmd() == TYPE_B || getCmd() == TYPE_H) {
            byte[] value = getValue();
            if (value.length > 0) {
                // Masking with 0xFF keeps the sub type in 0..255 instead of a negative byte.
                return value[0] & 0xFF;
            }
        }
        // Also returned for TYPE_B or TYPE_H with an empty payload, which makes isSameSeq use the
        // plain command entry.
        return MASK_LOW;
    }
}
