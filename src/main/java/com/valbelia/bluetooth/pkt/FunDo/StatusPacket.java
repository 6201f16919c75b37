package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing status functionality in the FunDo sdk.
 */
public class StatusPacket extends BasePacket {
    public static final int CODE = 0xFE;

    public static final int SUB_CODE_ONE = 0xF1;
    public static final int SUB_CODE_TWO = 0xF2;
    /**
     * Only SUB_CODE_TWO is marked; every other command reports no ack.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_TWO, true);
    }};
    /**
     * A SUB_CODE_ONE request is matched by replies carrying SUB_CODE_ONE or SUB_CODE_TWO.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE, SUB_CODE_TWO});
    }};

    /**
     * Create a StatusPacket.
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
    public StatusPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                 byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a StatusPacket.
     *
     * @param data The packet data.
     */
    public StatusPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a StatusPacket builder.
     *
     * @return The StatusPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Null when the command has no entry, for example SUB_CODE_TWO itself.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // Defaults to false for commands absent from ENABLED_MAP.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
