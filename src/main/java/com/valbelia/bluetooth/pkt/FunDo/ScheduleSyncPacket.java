package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing schedule synchronization functionality in the FunDo sdk.
 */
public class ScheduleSyncPacket extends BasePacket {
    public static final int CODE = 0x17;
    public static final int SUB_CODE_ONE = 0x1;
    public static final int SUB_CODE_TWO = 0x2;
    public static final int SUB_CODE_THREE = 0x3;
    public static final int SUB_CODE_FOUR = 0x4;
    /**
     * The second code of each request/reply pair is the one that reports an ack.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_TWO, true);
        put(SUB_CODE_FOUR, true);
    }};
    /**
     * Two independent pairs: ONE is answered by ONE or TWO, THREE by THREE or FOUR.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE, SUB_CODE_TWO});
        put(SUB_CODE_THREE, new int[]{SUB_CODE_THREE, SUB_CODE_FOUR});
    }};

    /**
     * Create a ScheduleSyncPacket.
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
    public ScheduleSyncPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                       byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a ScheduleSyncPacket.
     *
     * @param data The packet data.
     */
    public ScheduleSyncPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a ScheduleSyncPacket builder.
     *
     * @return The ScheduleSyncPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Null for the reply codes TWO and FOUR, which have no entry of their own.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // True only for SUB_CODE_TWO and SUB_CODE_FOUR.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
