package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing heart rate functionality in the FunDo sdk.
 */
public class HeartRatePacket extends BasePacket {
    public static final int CODE = 0x06;
    public static final int SUB_CODE_ONE = 0x60;
    public static final int SUB_CODE_TWO = 0x64;
    public static final int SUB_CODE_THREE = 0x65;
    public static final int SUB_CODE_FOUR = 0x66;
    public static final int SUB_CODE_FIVE = 0x67;
    /**
     * Left empty, so no heart rate command reports an ack.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
    }};
    /**
     * Each command matches only itself; SUB_CODE_FOUR has no entry, so getSubCodes() is null for
     * it.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE});
        put(SUB_CODE_TWO, new int[]{SUB_CODE_TWO});
        put(SUB_CODE_THREE, new int[]{SUB_CODE_THREE});
        put(SUB_CODE_FIVE, new int[]{SUB_CODE_FIVE});
    }};

    /**
     * Create a HeartRatePacket.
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
    public HeartRatePacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                    byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a HeartRatePacket.
     *
     * @param data The packet data.
     */
    public HeartRatePacket(byte[] data) {
        super(data);
    }

    /**
     * Return a HeartRatePacket builder.
     *
     * @return The HeartRatePacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Null for any command not keyed above, including SUB_CODE_FOUR.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // Always false here because ENABLED_MAP holds no keys.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
