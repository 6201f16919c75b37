package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing sleep functionality in the FunDo sdk.
 */
public class SleepPacket extends BasePacket {
    public static final int CODE = 0x08;

    public static final int SUB_CODE_ONE = 0x80;
    public static final int SUB_CODE_TWO = 0x81;
    /**
     * Only the reply code SUB_CODE_TWO reports an ack.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_TWO, true);
    }};
    /**
     * A SUB_CODE_ONE request accepts SUB_CODE_ONE or SUB_CODE_TWO as its reply.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE, SUB_CODE_TWO});
    }};

    /**
     * Create a SleepPacket.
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
    public SleepPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a SleepPacket.
     *
     * @param data The packet data.
     */
    public SleepPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a SleepPacket builder.
     *
     * @return The SleepPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Null for any command other than SUB_CODE_ONE.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // False for every command except SUB_CODE_TWO.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
