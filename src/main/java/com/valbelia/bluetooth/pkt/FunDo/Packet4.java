/*
 * Lists the type 0x04 command family in three static tables, idsMap, ackMap and timeoutMap, looked
 * up by command code. Most requests pair with the next code, which ackMap then marks, while 0x46
 * through 0x4E and 0x15 form groups of one with no ack entry. In the first block the acknowledged
 * partners are odd (0x41, 0x43, 0x45). In the block from 0x4F they are even (0x50, 0x52, 0x54,
 * 0x56), so the parity of a code does not tell its role.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet4 extends BasePacket {

    public static final int TYPE = 0x04;

    public static final int SUB_64 = 0x40;
    public static final int SUB_65 = 0x41;
    public static final int SUB_66 = 0x42;
    public static final int SUB_67 = 0x43;
    public static final int SUB_68 = 0x44;
    public static final int SUB_69 = 0x45;
    public static final int SUB_70 = 0x46;
    public static final int SUB_71 = 0x47;
    public static final int SUB_72 = 0x48;
    public static final int SUB_73 = 0x49;
    public static final int SUB_74 = 0x4A;

    public static final int SUB_75 = 0x4B;
    public static final int SUB_76 = 0x4C;
    public static final int SUB_77 = 0x4D;
    public static final int SUB_78 = 0x4E;
    public static final int SUB_79 = 0x4F;
    public static final int SUB_80 = 0x50;
    public static final int SUB_81 = 0x51;
    public static final int SUB_82 = 0x52;
    public static final int SUB_83 = 0x53;
    public static final int SUB_84 = 0x54;
    /**
     * 0x15 sits apart from the 0x40-range codes but is handled the same way, as a standalone group
     * in idsMap.
     */
    public static final int SUB_21 = 0x15;
    public static final int SUB_85 = 0x55;
    public static final int SUB_86 = 0x56;

    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_65, true);
            put(SUB_67, true);
            put(SUB_69, true);

            put(SUB_80, true);
            put(SUB_82, true);
            put(SUB_84, true);

            put(SUB_86, true);
        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_64, new int[]{SUB_64, SUB_65});
            put(SUB_66, new int[]{SUB_66, SUB_67});
            put(SUB_68, new int[]{SUB_68, SUB_69});

            // Each of these nine codes maps only to itself, so getSubCodes returns a one-element
            // array and hasAck is false.
            put(SUB_70, new int[]{SUB_70});
            put(SUB_71, new int[]{SUB_71});
            put(SUB_72, new int[]{SUB_72});
            put(SUB_73, new int[]{SUB_73});
            put(SUB_74, new int[]{SUB_74});
            put(SUB_75, new int[]{SUB_75});
            put(SUB_76, new int[]{SUB_76});
            put(SUB_77, new int[]{SUB_77});
            put(SUB_78, new int[]{SUB_78});

            // Here the request is the odd code, so 0x4F yields {0x4F, 0x50}, the reverse of the
            // first block.
            put(SUB_79, new int[]{SUB_79, SUB_80});
            put(SUB_81, new int[]{SUB_81, SUB_82});
            put(SUB_83, new int[]{SUB_83, SUB_84});
            put(SUB_21, new int[]{SUB_21});

            put(SUB_85, new int[]{SUB_85, SUB_86});
        }
    };

    /**
     * Only 0x55 has an entry (10000); getTimestamp returns null for every other code.
     */
    private static final SparseArrayCompat<Long> timeoutMap = new SparseArrayCompat<Long>() {
        {
            put(SUB_85, 10000L);
        }
    };

    public Packet4(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet4(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet4.TYPE);
    }

    @Override
    public Long getTimestamp(int cmdId) {
        return timeoutMap.get(cmdId);
    }

    @Override
    public int[] getSubCodes() {
        return idsMap.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        return ackMap.get(getCmd(), false);
    }
}
