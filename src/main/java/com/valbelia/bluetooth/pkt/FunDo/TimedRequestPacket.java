package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing timed request functionality in the FunDo sdk.
 */
public class TimedRequestPacket extends BasePacket {
    public static final int CODE = 0x07;

    public static final int SUB_CODE_ONE = 0x70;
    public static final int SUB_CODE_TWO = 0x71;
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_TWO, true);
    }};
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE, SUB_CODE_TWO});
    }};
    /**
     * Values are in milliseconds: 10L * 1000 gives 10000 ms for SUB_CODE_ONE.
     */
    private static final SparseArrayCompat<Long> TIMEOUT_MAP = new SparseArrayCompat<Long>() {{
        put(SUB_CODE_ONE, 10L * 1000);
    }};

    /**
     * Create a TimedRequestPacket.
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
    public TimedRequestPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                       byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a TimedRequestPacket.
     *
     * @param data The packet data.
     */
    public TimedRequestPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a TimedRequestPacket builder.
     *
     * @return The TimedRequestPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    /**
     * Reads the table for the given cmd argument rather than this packet's own command.
     */
    @Override
    public Long getTimestamp(int cmd) {
        // Null for any cmd not in TIMEOUT_MAP, including SUB_CODE_TWO.
        return TIMEOUT_MAP.get(cmd);
    }

    @Override
    public int[] getSubCodes() {
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // True only for SUB_CODE_TWO.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
