package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import app.helpers.CommonHelpers;

import com.valbelia.bluetooth.utils.ByteOrderUtils;

/**
 * Type 0x14: writing a file to the watch's flash in numbered packs.
 * <ul>
 * <li>cmd 1, the app asks to write: category u8, version u16, size u32, compress mode u8 (0xFF
 * none), compress block size u32, offset u32 (only when resuming).</li>
 * <li>cmd 2, the watch answers: category u8, version u16, success u8, then optionally offset u32,
 * compress mode u8, compress block size u32, window size u8.</li>
 * <li>cmd 3, one data pack: pack total u16, pack index u16, data.</li>
 * <li>cmd 4, the watch acknowledges a pack: pack total u16, pack index u16, success u8.</li>
 * </ul>
 * All numbers are big-endian like the packet header.
 */
public class FlashDataRequestFactory extends BasePacket {

    public static final int TYPE = 0x14;
    public static final int CMD_REQUIRE_WRITE = 1;
    public static final int CMD_REQUIRE_WRITE_RESPONSE = 2;
    public static final int CMD_DATA_PACK = 3;
    public static final int CMD_DATA_PACK_ACK = 4;

    /**
     * Maps each request cmd to the cmd the watch replies with. Cmds 2 and 4 have no entry, so
     * getSubCodes returns null for them.
     */
    private static final SparseArrayCompat<int[]> replies = new SparseArrayCompat<int[]>() {{
        put(CMD_REQUIRE_WRITE, new int[]{CMD_REQUIRE_WRITE_RESPONSE});
        put(CMD_DATA_PACK, new int[]{CMD_DATA_PACK_ACK});
    }};

    public FlashDataRequestFactory(int type, int cmd, boolean ack, boolean responseFlag, boolean checksumFlag,
                                   @Nullable Integer seq, byte[] value, @Nullable Boolean needAck,
                                   @Nullable Long timestamp) {
        super(type, cmd, ack, responseFlag, checksumFlag, seq, value, needAck, timestamp);
    }

    public FlashDataRequestFactory(byte[] value) {
        super(value);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(TYPE);
    }

    /** The write request (cmd 1); offset is null for a new transfer. */
    public static PacketBuilder build(int category, int version, @Nullable Long offset, @Nullable Integer compressMode,
                                      @Nullable Integer compressBlockSize, @Nullable Long size,
                                      @Nullable byte[] extra) {
        // Fixed fields are 1 + 2 + 4 + 1 + 4 = 12 bytes; a resume adds the u32 offset, making 16.
        int length = offset != null ? 16 : 12;
        // extra goes after the fixed fields, after the offset when there is one.
        byte[] payload = new byte[length + (extra == null ? 0 : extra.length)];
        payload[0] = (byte) category;
        ByteOrderUtils.putUInt16(payload, 1, version);
        // A null size is sent as 0.
        ByteOrderUtils.putUInt32(payload, 3, size == null ? 0L : size);
        // A null compress mode is sent as 0xFF, meaning no compression; the cast keeps the low 8
        // bits.
        payload[7] = (byte) (compressMode == null ? 0xFF : compressMode);
        // A null block size is sent as 0.
        ByteOrderUtils.putUInt32(payload, 8, compressBlockSize == null ? 0L : compressBlockSize);
        if (offset != null) {
            ByteOrderUtils.putUInt32(payload, 12, offset);
        }
        if (extra != null) {
            System.arraycopy(extra, 0, payload, length, extra.length);
        }
        return builder().setCmd(CMD_REQUIRE_WRITE).setPayload(payload);
    }

    /** One data pack (cmd 3) carrying length bytes of data from offset. */
    public static BasePacket buildDataPack(int packTotal, int packIdx, byte[] data, int offset, int length) {
        // A 4-byte pack header comes before the data, e.g. 180 data bytes make a 184-byte payload.
        byte[] payload = new byte[4 + length];
        // packTotal and packIdx must both fit in 16 bits.
        ByteOrderUtils.putUInt16(payload, 0, packTotal);
        ByteOrderUtils.putUInt16(payload, 2, packIdx);
        // offset + length must lie within data, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(data, offset, payload, 4, length);
        return builder().setCmd(CMD_DATA_PACK).setPayload(payload).build();
    }

    @Override
    public int[] getSubCodes() {
        return replies.get(getCmd());
    }
}
