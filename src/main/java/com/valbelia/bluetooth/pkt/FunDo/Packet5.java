/*
 * Covers the type 0x05 family with three codes. Only 0x50 is a key in idsMap, mapping to itself,
 * and only 0x52 is marked in ackMap. As a result, 0x51 yields null from getSubCodes and false from
 * hasAck.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet5 extends BasePacket {

    public static final int TYPE = 0x05;

    public static final int SUB_80 = 0x50;
    public static final int SUB_81 = 0x51;
    public static final int SUB_82 = 0x52;

    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            // hasAck is true only when the command is 0x52, which has no group of its own in
            // idsMap.
            put(SUB_82, true);
        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_80, new int[]{SUB_80});
        }
    };

    public Packet5(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet5(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet5.TYPE);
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
