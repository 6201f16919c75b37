package app.bluetooth.transfer;

import androidx.annotation.Nullable;

import app.dial3.CompressedTransferInfo;

import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.FlashDataRequestFactory;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.ByteOrderUtils;

import java.util.List;

/**
 * The watch's answer to a flash write request (type 0x14, cmd 2; layout in
 * {@link FlashDataRequestFactory}). An answer for another category, or too short to hold
 * category, version and success, gives null.
 */
public class RequestHandler extends ResponseHandler<CompressedTransferInfo> {

    private final int category;

    /** owner is the builder's owner; only the builder decides whether results are delivered. */
    public RequestHandler(RequestBuilder requestBuilder, Object owner, int category) {
        super(requestBuilder);
        this.category = category;
    }

    @Override
    public void handle(PacketCallback<CompressedTransferInfo> callback, BluetoothLeDevice device, GattConnection conn,
                       PacketRequest request, List<Packet> packets, @Nullable Packet sentPacket) {
        // A builder that is no longer alive gets no callback at all, not even a null result.
        if (!requestBuilder.isAlive()) {
            return;
        }
        CompressedTransferInfo info = null;
        Packet first = packets.isEmpty() ? null : packets.get(0);
        if (first instanceof BasePacket
                && ((BasePacket) first).getCmd() == FlashDataRequestFactory.CMD_REQUIRE_WRITE_RESPONSE) {
            byte[] p = ((BasePacket) first).getValue();
            // Needs category, a two-byte version and the success byte; the other fields are
            // optional.
            if (p.length >= 4 && (p[0] & 0xFF) == category) {
                // Each optional field is null when the payload ends before it. A 4-byte answer
                // leaves all four null.
                Long offset = p.length >= 8 ? ByteOrderUtils.getUInt32(p, 4) : null;
                // A mode byte of 0xFF means no mode is given and is read as null, as is a missing
                // byte.
                Integer compressMode = p.length >= 9 && (p[8] & 0xFF) != 0xFF ? p[8] & 0xFF : null;
                Integer blockSize = p.length >= 13 ? (int) ByteOrderUtils.getUInt32(p, 9) : null;
                Integer window = p.length >= 14 ? p[13] & 0xFF : null;
                // Only a success byte of exactly 1 counts as success; any other value is failure.
                info = new CompressedTransferInfo(p[0] & 0xFF, ByteOrderUtils.getUInt16(p, 1), p[3] == 1,
                        offset, compressMode, blockSize, window);
            }
        }
        callback.onResponse(device, conn, request, packets, info);
    }
}
