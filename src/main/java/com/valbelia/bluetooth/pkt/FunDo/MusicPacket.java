package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

/**
 * A packet representing music functionality in the FunDo sdk.
 */
public class MusicPacket extends BasePacket {
    public static final int CODE = 0x03;

    public static final int SUB_CODE_48 = 0x30;
    public static final int SUB_CODE_49 = 0x31;
    public static final int SUB_CODE_50 = 0x32;
    public static final int SUB_CODE_51 = 0x33;
    public static final int SUB_CODE_52 = 0x34;
    public static final int SUB_CODE_53 = 0x35;
    public static final int SUB_CODE_54 = 0x36;
    public static final int SUB_CODE_55 = 0x37;
    public static final int SUB_CODE_56 = 0x38;
    public static final int SUB_CODE_57 = 0x39;
    public static final int SUB_CODE_58 = 0x3A;
    public static final int SUB_CODE_59 = 0x3B;
    /**
     * Only the reply codes 0x32, 0x34 and 0x36 report an ack.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_50, true);
        put(SUB_CODE_52, true);
        put(SUB_CODE_54, true);
    }};
    /**
     * Odd codes from 0x31 to 0x35 pair with the next even code as reply; the rest match only
     * themselves.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(SUB_CODE_48, new int[]{SUB_CODE_48});
        put(SUB_CODE_49, new int[]{SUB_CODE_49, SUB_CODE_50});
        put(SUB_CODE_51, new int[]{SUB_CODE_51, SUB_CODE_52});
        put(SUB_CODE_53, new int[]{SUB_CODE_53, SUB_CODE_54});
        put(SUB_CODE_55, new int[]{SUB_CODE_55});
        put(SUB_CODE_57, new int[]{SUB_CODE_57});
        put(SUB_CODE_59, new int[]{SUB_CODE_59});
    }};

    /**
     * Create a MusicPacket.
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
    public MusicPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Parses a MusicPacket from raw packet data.
     */
    public MusicPacket(byte[] data) {
        super(data);
    }

    /**
     * Return a MusicPacket builder.
     *
     * @return The MusicPacket builder.
     */
    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(CODE);
    }

    @Override
    public int[] getSubCodes() {
        // Null for reply codes and for 0x38 and 0x3A, which have no entry.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // Missing keys give false, so only 0x32, 0x34 and 0x36 report an ack.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
