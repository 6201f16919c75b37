/*
 * Defines the type 0x0D command codes with nearly empty lookup tables. ackMap has no entries, so
 * hasAck is false for every command, and idsMap knows only 0x0B. resolveAck gives 0x0B a fixed
 * negative result when no ack is supplied and defers to the base class otherwise.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet13 extends BasePacket {
    public static final int TYPE = 0x0D;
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
    public static final int SUB_11 = 0x0B;

    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {

        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_11, new int[]{SUB_11});

        }
    };

    public Packet13(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet13(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet13.TYPE);
    }

    @Override
    public void resolveAck(Boolean ack) {
        // For 0x0B with a null argument, both ack and ackFlag are forced to false and the base
        // logic is skipped.
        if (ack == null && getCmd() == SUB_11) {
            this.ack = false;
            this.ackFlag = false;
        } else {
            super.resolveAck(ack);
        }
    }

    /**
     * Yields {0x0B} for command 0x0B and null for the codes 0x01 to 0x0A.
     */
    @Override
    public int[] getSubCodes() {
        return idsMap.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        return ackMap.get(getCmd(), false);
    }
}
