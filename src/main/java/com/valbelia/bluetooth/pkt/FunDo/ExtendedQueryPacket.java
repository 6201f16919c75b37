package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing extended query functionality in the FunDo sdk.
 */
public class ExtendedQueryPacket extends BasePacket {
    public static final int CODE = 0xFD;

    public static final int SUB_CODE_ONE = 0x1;
    public static final int SUB_CODE_TWO = 0x2;
    /**
     * Sub codes listed here report hasAck() true; any other command falls back to false.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_TWO, true);
    }};
    /**
     * Maps a request command to the commands that count as its replies, the request itself first.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE, SUB_CODE_TWO});
    }};

    /**
     * Create an ExtendedQueryPacket.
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
    public ExtendedQueryPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                        byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create an ExtendedQueryPacket.
     *
     * @param data The packet data.
     */
    public ExtendedQueryPacket(byte[] data) {
        super(data);
    }

    /**
     * Return an ExtendedQueryPacket builder.
     *
     * @return The ExtendedQueryPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Returns null for any command without an entry, such as SUB_CODE_TWO.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // Missing keys default to false, so only SUB_CODE_TWO reports an ack.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
