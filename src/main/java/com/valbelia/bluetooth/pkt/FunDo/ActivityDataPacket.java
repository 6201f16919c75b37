/*
 * Describes the packets of command family 0x02 through two fixed tables looked up by the command
 * byte. SUB_CODE_MAP gives the codes a command expects to see, and ENABLED_MAP marks the commands
 * that carry an ack. getSubCodes and hasAck read these tables, and builder starts packets with
 * CODE_TWO. isSameSeq keeps the base match and also accepts one extra pairing: 0x25 given in
 * answer to 0x27.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.valbelia.bluetooth.utils.Log;

import app.helpers.CommonHelpers;

/**
 * A packet representing activity data functionality in the FunDo sdk.
 */
public class ActivityDataPacket extends BasePacket {
    /**
     * Family code handed to the builder; CODE_ONE below is used only as a key in SUB_CODE_MAP.
     */
    public static final int CODE_TWO = 0x02;
    public static final int CODE_ONE = 0x01;

    /**
     * Codes 0x2A, 0x2B, 0x34 to 0x36 and 0x3C have no constant, so tables keyed by them find
     * nothing.
     */
    public static final int SUB_CODE_32 = 0x20;
    public static final int SUB_CODE_33 = 0x21;
    public static final int SUB_CODE_34 = 0x22;
    public static final int SUB_CODE_35 = 0x23;
    public static final int SUB_CODE_36 = 0x24;
    public static final int SUB_CODE_37 = 0x25;
    public static final int SUB_CODE_38 = 0x26;
    public static final int SUB_CODE_39 = 0x27;
    public static final int SUB_CODE_40 = 0x28;
    public static final int SUB_CODE_41 = 0x29;
    public static final int SUB_CODE_44 = 0x2C;
    public static final int SUB_CODE_45 = 0x2D;
    public static final int SUB_CODE_46 = 0x2E;
    public static final int SUB_CODE_47 = 0x2F;
    public static final int SUB_CODE_48 = 0x30;
    public static final int SUB_CODE_49 = 0x31;
    public static final int SUB_CODE_50 = 0x32;
    public static final int SUB_CODE_51 = 0x33;
    public static final int SUB_CODE_55 = 0x37;
    public static final int SUB_CODE_56 = 0x38;
    public static final int SUB_CODE_57 = 0x39;
    public static final int SUB_CODE_58 = 0x3A;
    public static final int SUB_CODE_59 = 0x3B;
    public static final int SUB_CODE_61 = 0x3D;
    public static final int SUB_CODE_62 = 0x3E;
    public static final int SUB_CODE_63 = 0x3F;
    public static final int SUB_CODE_64 = 0x40;
    public static final int SUB_CODE_65 = 0x41;
    public static final int SUB_CODE_66 = 0x42;
    public static final int SUB_CODE_67 = 0x43;
    public static final int SUB_CODE_68 = 0x44;
    public static final int SUB_CODE_69 = 0x45;
    public static final int SUB_CODE_70 = 0x46;
    public static final int SUB_CODE_71 = 0x47;
    public static final int SUB_CODE_72 = 0x48;
    public static final int SUB_CODE_73 = 0x49;
    /**
     * Commands whose packets report an ack; absent commands read as false in hasAck. Most entries
     * are the second code of a pair in SUB_CODE_MAP, but 0x2D, paired with 0x2C, is not listed.
     */
    private static final SparseArrayCompat<Boolean> ENABLED_MAP = new SparseArrayCompat<Boolean>() {{
        put(SUB_CODE_47, true);
        put(SUB_CODE_56, true);
        put(SUB_CODE_58, true);
        put(SUB_CODE_61, true);
        put(SUB_CODE_63, true);
        put(SUB_CODE_65, true);
        put(SUB_CODE_67, true);
        put(SUB_CODE_69, true);
        put(SUB_CODE_71, true);
        put(SUB_CODE_73, true);
    }};
    /**
     * Keyed by command; each array starts with the command itself, and paired entries add one
     * follow-up code. For example, 0x3B maps to {0x3B, 0x3D}, skipping 0x3C, and 0x3D is
     * ack-enabled.
     */
    private static final SparseArrayCompat<int[]> SUB_CODE_MAP = new SparseArrayCompat<int[]>() {{
        put(CODE_ONE, new int[]{CODE_ONE});
        put(SUB_CODE_32, new int[]{SUB_CODE_32});
        put(SUB_CODE_33, new int[]{SUB_CODE_33});
        put(SUB_CODE_34, new int[]{SUB_CODE_34});
        put(SUB_CODE_35, new int[]{SUB_CODE_35});
        put(SUB_CODE_36, new int[]{SUB_CODE_36});
        put(SUB_CODE_37, new int[]{SUB_CODE_37});
        put(SUB_CODE_38, new int[]{SUB_CODE_38});
        put(SUB_CODE_39, new int[]{SUB_CODE_39});
        put(SUB_CODE_40, new int[]{SUB_CODE_40});
        put(SUB_CODE_41, new int[]{SUB_CODE_41});
        put(SUB_CODE_44, new int[]{SUB_CODE_44, SUB_CODE_45});
        put(SUB_CODE_45, new int[]{SUB_CODE_45});
        put(SUB_CODE_46, new int[]{SUB_CODE_46, SUB_CODE_47});
        put(SUB_CODE_48, new int[]{SUB_CODE_48});
        put(SUB_CODE_49, new int[]{SUB_CODE_49});
        put(SUB_CODE_50, new int[]{SUB_CODE_50});
        put(SUB_CODE_51, new int[]{SUB_CODE_51});
        put(SUB_CODE_55, new int[]{SUB_CODE_55, SUB_CODE_56});
        put(SUB_CODE_57, new int[]{SUB_CODE_57, SUB_CODE_58});
        put(SUB_CODE_59, new int[]{SUB_CODE_59, SUB_CODE_61});
        put(SUB_CODE_62, new int[]{SUB_CODE_62, SUB_CODE_63});
        put(SUB_CODE_64, new int[]{SUB_CODE_64, SUB_CODE_65});
        put(SUB_CODE_66, new int[]{SUB_CODE_66, SUB_CODE_67});
        put(SUB_CODE_68, new int[]{SUB_CODE_68, SUB_CODE_69});
        put(SUB_CODE_70, new int[]{SUB_CODE_70, SUB_CODE_71});
        put(SUB_CODE_72, new int[]{SUB_CODE_72, SUB_CODE_73});
    }};

    /**
     * Create an ActivityDataPacket.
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
    public ActivityDataPacket(int head, int cmd, boolean force, boolean ack, boolean ackFlag, @Nullable Integer seq,
                       byte[] payload, @Nullable Boolean ver, @Nullable Long timestamp) {
        super(head, cmd, force, ack, ackFlag, seq, payload, ver, timestamp);
    }

    /**
     * Create an ActivityDataPacket.
     *
     * @param data The packet data.
     */
    public ActivityDataPacket(byte[] data) {
        super(data);
    }

    /**
     * Return an ActivityDataPacket builder.
     *
     * @return The ActivityDataPacket builder.
     */
    public static PacketBuilder builder() {
        // Every packet built here starts from CODE_TWO, whatever command is set later.
        return CommonHelpers.createCommandBuilder(CODE_TWO);
    }

    @Override
    public boolean isSameSeq(BasePacket other) {
        // The base rule is tried first, so the special case below only widens matching and never
        // rejects a pair the base accepts.
        if (super.isSameSeq(other)) {
            return true;
        }
        // the device may answer SUB_CODE_39 with SUB_CODE_37
        if (getCmd() == SUB_CODE_39 && other.getCmd() == SUB_CODE_37) {
            // Logs the reply command, the family code and the request command, for example "0x25
            // for 0x02 0x27".
            Log.w(ActivityDataPacket.class.getSimpleName(), String.format(
                    "note: device response 0x%02X for 0x%02X 0x%02X",
                    other.getCmd(), ActivityDataPacket.CODE_TWO, getCmd()
            ));
            return true;
        }
        return false;
    }

    @Override
    public int[] getSubCodes() {
        // Returns null for commands with no entry, such as 0x2A or 0x3C, and callers must handle
        // that. For 0x2C it returns {0x2C, 0x2D}.
        return SUB_CODE_MAP.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        // A command with no entry falls back to false, so 0x2C and 0x2D both report no ack.
        return ENABLED_MAP.get(getCmd(), false);
    }
}
