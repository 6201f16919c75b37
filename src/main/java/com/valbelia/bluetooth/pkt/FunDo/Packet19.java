/*
 * Describes the type 0x13 command family. idsMap pairs each request code with the code after it,
 * and ackMap marks those second codes. A third table, timeoutMap, gives a per-request value that
 * getTimestamp looks up by the code passed in rather than by getCmd. Codes 0x00 and 0xAB form
 * groups of one and have neither an ack entry nor a partner.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet19 extends BasePacket {
    public static final int TYPE = 0x13;

    public static final int SUB_0 = 0x00;
    public static final int SUB_1 = 0x01;
    public static final int SUB_2 = 0x02;
    public static final int SUB_3 = 0x03;
    public static final int SUB_4 = 0x04;
    public static final int SUB_5 = 0x05;
    public static final int SUB_6 = 0x06;
    public static final int SUB_7 = 0x07;
    public static final int SUB_8 = 0x08;
    public static final int SUB_9 = 0x09;
    public static final int SUB_160 = 0xA0;
    public static final int SUB_161 = 0xA1;
    public static final int SUB_162 = 0xA2;
    public static final int SUB_163 = 0xA3;
    public static final int SUB_164 = 0xA4;
    public static final int SUB_165 = 0xA5;
    public static final int SUB_166 = 0xA6;
    public static final int SUB_167 = 0xA7;
    public static final int SUB_168 = 0xA8;
    public static final int SUB_171 = 0xAB;

    /**
     * Holds the second member of every pair, such as 0x02 and 0xA0, so a packet whose command is a
     * request code gets false from hasAck.
     */
    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
            put(SUB_4, true);
            put(SUB_6, true);
            put(SUB_8, true);
            put(SUB_160, true);
            put(SUB_162, true);
            put(SUB_164, true);
            put(SUB_166, true);
            put(SUB_168, true);
        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_1, new int[]{SUB_1, SUB_2});
            put(SUB_3, new int[]{SUB_3, SUB_4});
            put(SUB_5, new int[]{SUB_5, SUB_6});
            put(SUB_7, new int[]{SUB_7, SUB_8});
            // This pair crosses from the low range to the high one: 0x09 is paired with 0xA0, not
            // with 0x0A.
            put(SUB_9, new int[]{SUB_9, SUB_160});
            put(SUB_161, new int[]{SUB_161, SUB_162});
            put(SUB_163, new int[]{SUB_163, SUB_164});
            put(SUB_165, new int[]{SUB_165, SUB_166});
            put(SUB_167, new int[]{SUB_167, SUB_168});
            put(SUB_0, new int[]{SUB_0});
            put(SUB_171, new int[]{SUB_171});

        }
    };

    /**
     * Keys are request codes only; for example, 0x03 maps to 19000 and 0x00 maps to 5000. The
     * second codes of the pairs have no entry.
     */
    private static final SparseArrayCompat<Long> timeoutMap = new SparseArrayCompat<Long>() {
        {
            put(SUB_1, 6000L);
            put(SUB_3, 19000L);
            put(SUB_5, 10000L);
            put(SUB_7, 10000L);
            put(SUB_9, 10000L);
            put(SUB_161, 10000L);
            put(SUB_163, 10000L);
            put(SUB_165, 5000L);
            put(SUB_167, 10000L);
            put(SUB_0, 5000L);
            put(SUB_171, 5000L);
        }
    };

    public Packet19(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet19(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet19.TYPE);
    }

    /**
     * Answers for the cmdId argument, so a caller can ask about any code of this family. An absent
     * code, such as 0x02, yields null.
     */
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
