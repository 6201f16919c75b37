/*
 * Packet subclass for type 9 that overrides only the per-command ack expectation and the command
 * groups isSameSeq uses to pair requests with replies; both constructors delegate to BasePacket
 * unchanged.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

@SuppressWarnings("unused")
public class FunDoPkt9 extends BasePacket {

    public static final int TYPE_CODE        = 9;
    public static final int SUB_CODE_144 = 0x90;
    public static final int SUB_CODE_145 = 0x91;
    public static final int SUB_CODE_146 = 0x92;

    /**
     * Only command 0x91 (145) reports hasAck true; every other command, including 0x90 and 0x92,
     * reports false.
     */
    private static final SparseArrayCompat<Boolean> ackCodes = new SparseArrayCompat<Boolean>(){{
        put(145, true);
    }};

    /**
     * A 0x90 request accepts replies 0x90 or 0x91, while 0x92 accepts only 0x92, the same result
     * as having no group.
     */
    private static final SparseArrayCompat<int[]> subCodeMap = new SparseArrayCompat<int[]>(){{
        put(0x90, new int[]{0x90, 0x91});
        put(0x92, new int[]{0x92});
    }};

    public FunDoPkt9(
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

    public FunDoPkt9(byte [] value) {
        super(value);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(TYPE_CODE);
    }

    @Override
    public boolean hasAck() {
        return ackCodes.get(getCmd(), false);
    }

    @Override
    public int[] getSubCodes() {
        return subCodeMap.get(getCmd());
    }
}
