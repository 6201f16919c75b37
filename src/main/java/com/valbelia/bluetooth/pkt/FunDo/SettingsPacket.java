package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing settings functionality in the FunDo sdk.
 */
public class SettingsPacket extends BasePacket {
    public static final int CODE = 0x0E;

    public static final int SUB_CODE_ONE = 0xE0;
    public static final int SUB_CODE_TWO = 0xE1;
    /**
     * Left empty, so hasAck() is false for every settings command.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
    }};
    /**
     * Each settings command is answered only by a packet with the same command.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_ONE, new int[]{SUB_CODE_ONE});
        put(SUB_CODE_TWO, new int[]{SUB_CODE_TWO});
    }};

    /**
     * Create a SettingsPacket.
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
    public SettingsPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                   byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create a SettingsPacket.
     *
     * @param data The packet data.
     */
    public SettingsPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a SettingsPacket builder.
     *
     * @return The SettingsPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Null for commands other than SUB_CODE_ONE and SUB_CODE_TWO.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        return ENABLED_MAP.get(getCmd(), false);
    }
}
