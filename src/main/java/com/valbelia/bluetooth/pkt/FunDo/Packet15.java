/*
 * Describes the type 0x0F family, which has the single command 0xF0. getSubCodes returns {0xF0}
 * for that command and null for any other. Because ackMap is empty, hasAck is always false.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet15 extends BasePacket {
    public static final int TYPE = 0x0F;

    public static final int SUB_240 = 0xF0;

    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {

        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {

            // The literal 0xF0 equals SUB_240, so this is the entry getSubCodes finds for that
            // command.
            put(0xF0, new int[]{0xF0});
        }
    };

    public Packet15(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet15(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet15.TYPE);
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
