/*
 * Covers the type 0x15 family, which has one request, 0x01, paired with 0x02. getSubCodes returns
 * {0x01, 0x02} when the command is 0x01 and null otherwise. hasAck is true only when the command
 * is 0x02.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet21 extends BasePacket {

    public static final int TYPE = 0x15;

    public static final int SUB_1 = 0x01;
    public static final int SUB_2 = 0x02;

    /**
     * This lone entry makes 0x02 the only code for which hasAck returns true, because absent keys
     * fall back to false.
     */
    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_1, new int[]{SUB_1, SUB_2});
        }
    };

    public Packet21(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet21(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet21.TYPE);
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
