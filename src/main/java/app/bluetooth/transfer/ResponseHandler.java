/*
 * Hook that PacketSender calls in place of a callback's default methods, handing it the callback
 * so the subclass decides what to report; it keeps the RequestBuilder given at construction.
 */
package app.bluetooth.transfer;

import androidx.annotation.Nullable;

import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

public abstract class ResponseHandler<ResponseType> {
    public final RequestBuilder requestBuilder;
    public ResponseHandler(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    /**
     * sentPacket is null when called for a whole batch.
     */
    public abstract void handle(PacketCallback<ResponseType> requestCallback, BluetoothLeDevice device, GattConnection conn, PacketRequest request, List<Packet> packets, @Nullable Packet sentPacket);
}
