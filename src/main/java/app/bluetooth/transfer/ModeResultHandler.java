package app.bluetooth.transfer;

import androidx.annotation.Nullable;

import com.obvelio.fundo.RequestBuilder;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.Packet22;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/**
 * Reads the answer to a dial command 3 request with the given mode: the watch replies with
 * command 4, payload [result][mode][data]; the data byte (0..255) is the result. Another mode, a
 * short payload or another packet gives null; the request echoed back (command 3) is reported as
 * received.
 */
public class ModeResultHandler extends ResponseHandler<Integer> {

    private final int mode;

    public ModeResultHandler(RequestBuilder requestBuilder, int mode) {
        super(requestBuilder);
        this.mode = mode;
    }

    @Override
    public void handle(PacketCallback<Integer> callback, BluetoothLeDevice device, GattConnection conn,
                       PacketRequest request, List<Packet> packets, @Nullable Packet sentPacket) {
        // A builder that is no longer alive gets no callback at all, not even a null result.
        if (!requestBuilder.isAlive()) {
            return;
        }
        Packet first = packets.isEmpty() ? null : packets.get(0);
        // Only Packet22 answers are read; any other packet type falls through to a null result.
        if (first instanceof Packet22) {
            BasePacket p = (BasePacket) first;
            // The watch echoes the command 3 request first; it counts as received, and the real
            // answer follows.
            if (p.getCmd() == 3) {
                callback.onReceived(device, conn, request, packets);
                return;
            }
            byte[] payload = p.getValue();
            // Example: payload [0, 2, 37] with mode 2 gives 37. The result byte payload[0] is not
            // checked here.
            if (p.getCmd() == 4 && payload.length >= 3 && (payload[1] & 0xFF) == mode) {
                callback.onResponse(device, conn, request, packets, payload[2] & 0xFF);
                return;
            }
        }
        callback.onResponse(device, conn, request, packets, null);
    }
}
