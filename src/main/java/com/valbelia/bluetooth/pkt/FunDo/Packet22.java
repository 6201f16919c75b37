/*
 * Describes the type 0x16 command family through three static tables keyed by command code. idsMap
 * groups codes, ackMap marks which codes count as acknowledged, and timeoutMap supplies a
 * per-request value that getTimestamp finds. For command 0x03, getTimestamp uses a composite key
 * that folds in a byte from the packet's own value.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet22 extends BasePacket {

    public static final int TYPE = 0x16;

    public static final int SUB_1 = 0x01;
    public static final int SUB_2 = 0x02;
    public static final int SUB_3 = 0x03;
    public static final int SUB_4 = 0x04;
    public static final int SUB_5 = 0x05;
    public static final int SUB_6 = 0x06;
    public static final int SUB_7 = 0x07;
    public static final int SUB_8 = 0x08;
    public static final int SUB_9 = 0x09;

    public static final int OPT_0 = 0x00;
    public static final int OPT_1 = 0x01;
    public static final int OPT_2 = 0x02;
    public static final int OPT_3 = 0x03;

    public static final int OPT2_0 = 0x00;
    public static final int OPT2_1 = 0x01;
    public static final int OPT2_2 = 0x02;
    public static final int OPT2_3 = 0x03;
    public static final int OPT2_4 = 0x04;

    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
            put(SUB_4, true);
            put(SUB_7, true);
            put(SUB_9, true);
        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            // Code 0x07 belongs to two groups, this one and the one headed by 0x06, so a lookup
            // starting from either request includes it.
            put(SUB_1, new int[]{SUB_1, SUB_2, SUB_7});
            put(SUB_3, new int[]{SUB_3, SUB_4});
            put(SUB_5, new int[]{SUB_5});
            put(SUB_6, new int[]{SUB_6, SUB_7});
            put(SUB_8, new int[]{SUB_8, SUB_9});
        }
    };

    private static final SparseArrayCompat<Long> timeoutMap = new SparseArrayCompat<Long>() {
        {
            put(SUB_1, 5000L);
            put(SUB_3, 6000L);
            put(SUB_8, 6000L);
            // Composite key 0x0103: the high byte is 0x01 and the low byte is the command 0x03.
            put((0x01 << 8) | SUB_3, 20000L);
        }
    };

    public Packet22(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet22(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet22.TYPE);
    }

    @Override
    public Long getTimestamp(int cmdId) {
        // For command 3 the second value byte becomes the high byte of the lookup key.
        int key = cmdId;
        // Only command 0x03 uses the second value byte. Other codes are looked up directly, so
        // 0x01 yields 5000 and 0x05 yields null.
        if (cmdId == SUB_3) {
            byte[] value = getValue();
            // A value shorter than two bytes leaves the high byte at 0, so the key stays 0x03 and
            // yields 6000. A second byte of 0x01 gives key 0x0103 and 20000, while 0x02 gives the
            // absent key 0x0203 and null. The value read belongs to this packet, even though cmdId
            // is a parameter.
            int sub2 = value.length >= 2 ? (int) (value[1] & 0xFF) : 0;
            key = (sub2 << 8) | cmdId;
        }
        return timeoutMap.get(key);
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
