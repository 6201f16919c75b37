/*
 * Packet subclass for type 25, registered as 0x19, that changes only two BasePacket decisions:
 * which commands expect an ack and which reply commands pair with a request. Both constructors
 * delegate unchanged, so the ack choice takes effect through resolveAck when needAck is null.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

@SuppressWarnings("unused")
public class FunDoPkt25 extends BasePacket {

    public static final int TYPE_CODE        = 25;
    public static final int SUB_CODE_1 = 1;
    public static final int SUB_CODE_2 = 2;
    public static final int SUB_CODE_3 = 3;
    public static final int SUB_CODE_4 = 4;
    public static final int SUB_CODE_5 = 5;
    public static final int SUB_CODE_6 = 6;

    /**
     * Commands 2, 4 and 6 report hasAck true and every other command false, e.g. command 2 built
     * with needAck null ends with ack true and is not a request.
     */
    private static final SparseArrayCompat<Boolean> ackCodes = new SparseArrayCompat<Boolean>(){{
        put(2, true);
        put(4, true);
        put(6, true);
    }};

    /**
     * A command-1 request pairs with replies of command 1 or 2, command 3 with 3 or 4; other
     * commands need an exact match.
     */
    private static final SparseArrayCompat<int[]> subCodeMap = new SparseArrayCompat<int[]>(){{
        put(1, new int[]{1, 2});
        put(3, new int[]{3, 4});
    }};

    public FunDoPkt25(
            int type,
            int cmd,
            boolean ack,
            boolean responseFlag,
            boolean checksumFlag,
            @Nullable Integer seq,
            byte [] value,
            @Nullable Boolean needAck,
            @Nullable Long timestamp) {
        super(type, cmd, ack, responseFlag, checksumFlag, seq, value, needAck, timestamp);
    }

    public FunDoPkt25(byte [] value) {
        super(value);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(TYPE_CODE);
    }

    @Override
    public int[] getSubCodes() {
        return subCodeMap.get(getCmd());
    }

    @Override
    public boolean hasAck() {
        return ackCodes.get(getCmd(), false);
    }
}
