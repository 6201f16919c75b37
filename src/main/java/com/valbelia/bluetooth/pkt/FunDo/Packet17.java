/*
 * Holds the type 0x11 codes in two request groups: 0x01 paired with 0x02, and 0x09 paired with
 * 0x0A. ackMap marks five codes (0x02 to 0x05 and 0x0A) as acknowledged, so hasAck can be true for
 * codes that head no group. resolveAck treats command 0x01 with no supplied value as
 * unacknowledged and passes every other case to the base class.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet17 extends BasePacket {
    public static final int TYPE = 0x11;
    public static final int SUB_1 = 0x01;
    public static final int SUB_2 = 0x02;
    public static final int SUB_3 = 0x03;
    public static final int SUB_4 = 0x04;
    public static final int SUB_5 = 0x05;
    public static final int SUB_6 = 0x06;
    public static final int SUB_7 = 0x07;
    public static final int SUB_8 = 0x08;
    public static final int SUB_9 = 0x09;
    public static final int SUB_10 = 0x0A;

    /**
     * Codes 0x03 to 0x05 appear here but are not keys in idsMap, so for them getSubCodes returns
     * null while hasAck returns true.
     */
    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
            put(SUB_3, true);
            put(SUB_4, true);
            put(SUB_5, true);
            put(SUB_10, true);
        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_1, new int[]{SUB_1, SUB_2});
            put(SUB_9, new int[]{SUB_9, SUB_10});
        }
    };
    public Packet17(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet17(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet17.TYPE);
    }

    @Override
    public void resolveAck(Boolean ack) {
        // Both ack and ackFlag are cleared, and the base resolveAck is not called for this case.
        if (ack == null && getCmd() == SUB_1) {
            this.ack = false;
            this.ackFlag = false;
        } else {
            super.resolveAck(ack);
        }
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
