package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing workout functionality in the FunDo sdk.
 */
public class WorkoutPacket extends BasePacket {
    public static final int CODE = 0x12;
    public static final int SUB_CODE_ONE = 0x1;
    public static final int SUB_CODE_TWO = 0x2;
    public static final int SUB_CODE_THREE = 0x3;
    public static final int SUB_CODE_FOUR = 0x4;
    public static final int SUB_CODE_FIVE = 0x5;
    public static final int SUB_CODE_SIX = 0x6;
    public static final int SUB_CODE_SEVEN = 0x7;
    public static final int SUB_CODE_EIGHT = 0x8;
    public static final int SUB_CODE_NINE = 0x9;
    public static final int SUB_CODE_TEN = 0xA;
    public static final int SUB_CODE_ELEVEN = 0xB;
    /**
     * These are the reply codes from SUB_CODE_MAP; only they report an ack.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_TWO, true);
        put(SUB_CODE_FOUR, true);
        put(SUB_CODE_SEVEN, true);
        put(SUB_CODE_NINE, true);
        put(SUB_CODE_ELEVEN, true);
    }};
    /**
     * SUB_CODE_ONE accepts two replies, TWO or FOUR; each other request has a single reply.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        // SUB_CODE_THREE and SUB_CODE_FIVE have no entry, so getSubCodes() is null for them.
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE, SUB_CODE_TWO, SUB_CODE_FOUR});
        put(SUB_CODE_SIX, new int[]{SUB_CODE_SIX, SUB_CODE_SEVEN});
        put(SUB_CODE_EIGHT, new int[]{SUB_CODE_EIGHT, SUB_CODE_NINE});
        put(SUB_CODE_TEN, new int[]{SUB_CODE_TEN, SUB_CODE_ELEVEN});
    }};

    /**
     * Create a WorkoutPacket.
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
    public WorkoutPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                  byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a WorkoutPacket.
     *
     * @param data The packet data.
     */
    public WorkoutPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a WorkoutPacket builder.
     *
     * @return The WorkoutPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Null for reply codes and for commands without an entry.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // True only for TWO, FOUR, SEVEN, NINE and ELEVEN; false for all others.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
