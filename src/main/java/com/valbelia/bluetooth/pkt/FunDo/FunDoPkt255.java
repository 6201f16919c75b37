/*
 * Packet subclass for type 255, registered as 0xFF, that overrides only the per-command ack
 * expectation and the reply grouping used by isSameSeq; both constructors pass straight through to
 * BasePacket.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

@SuppressWarnings("unused")
public class FunDoPkt255 extends BasePacket {

    public static final int TYPE_CODE        = 255;
    public static final int SUB_CODE_0 = 0;
    public static final int SUB_CODE_1 = 1;

    /**
     * Only command 1 reports hasAck true, so a command-0 packet built with needAck null ends with
     * ack false and counts as a request.
     */
    private static final SparseArrayCompat<Boolean> ackCodes = new SparseArrayCompat<Boolean>(){{
        put(1, true);
    }};

    /**
     * A command-0 request accepts replies with command 0 or 1.
     */
    private static final SparseArrayCompat<int[]> subCodeMap = new SparseArrayCompat<int[]>(){{
        put(0x00, new int[]{0, 1});
    }};

    public FunDoPkt255(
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

    public FunDoPkt255(byte [] value) {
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
