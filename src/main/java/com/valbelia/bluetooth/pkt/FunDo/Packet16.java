/*
 * Maps the type 0x10 commands to their related codes and acknowledgement flags through two static
 * tables read with getCmd. Commands 0x01 and 0x05 stand alone, while 0x02 groups three codes. The
 * two codes that follow 0x02 are the only ones for which hasAck reports true.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

public class Packet16 extends BasePacket {
    public static final int TYPE = 0x10;

    public static final int SUB_1 = 0x01;
    public static final int SUB_2 = 0x02;
    public static final int SUB_3 = 0x03;
    public static final int SUB_4 = 0x04;
    public static final int SUB_5 = 0x05;

    private static final SparseArrayCompat<Boolean> ackMap = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_3, true);
            put(SUB_4, true);
        }
    };

    private static final SparseArrayCompat<int[]> idsMap = new SparseArrayCompat<int[]>() {
        {
            put(SUB_1, new int[]{SUB_1});
            // The group lists the request first, so command 0x02 yields {0x02, 0x03, 0x04}. A
            // packet whose command is 0x03 or 0x04 gets null from getSubCodes.
            put(SUB_2, new int[]{SUB_2, SUB_3, SUB_4});
            put(SUB_5, new int[]{SUB_5});

        }
    };

    public Packet16(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet16(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet16.TYPE);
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
