package app.bluetooth.transfer;

import androidx.annotation.Nullable;

import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/**
 * A one-byte verdict: the first payload byte of the first answer (1 accept, 0 reject); no answer
 * or an empty payload gives null.
 */
public class ResponseParser extends ResponseHandler<Integer> {

    /** owner is the builder's owner; only the builder decides whether results are delivered. */
    public ResponseParser(RequestBuilder requestBuilder, Object owner) {
        super(requestBuilder);
    }

    @Override
    public void handle(PacketCallback<Integer> callback, BluetoothLeDevice device, GattConnection conn,
                       PacketRequest request, List<Packet> packets, @Nullable Packet sentPacket) {
        // A builder that is no longer alive gets no callback at all, not even a null result.
        if (!requestBuilder.isAlive()) {
            return;
        }
        Integer verdict = null;
        // An answer that is not a BasePacket gives null, the same as no answer.
        if (!packets.isEmpty() && packets.get(0) instanceof BasePacket) {
            byte[] payload = ((BasePacket) packets.get(0)).getValue();
            if (payload.length >= 1) {
                // The byte is read unsigned, so 0xFF gives 255, not -1. Values other than 0 and 1
                // pass through unchanged.
                verdict = payload[0] & 0xFF;
            }
        }
        callback.onResponse(device, conn, request, packets, verdict);
    }
}
