package app.bluetooth.transfer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.BleRequest;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/**
 * Receives the stages of one request sent by PacketSender: sent, retried, per-packet, full
 * response and error.
 */
public abstract class PacketCallback<ResponseType> {

    /**
     * Also called with a null connection when the manager refuses the request, just before
     * onError.
     */
    public void onSent(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn, @NonNull BleRequest request, @NonNull Packet sentPacket) {
    }

    /**
     * Called on each retry; flag is the moreRetry value reported with the retry.
     */
    public void onSentWithFlag(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull BleRequest request, @NonNull Packet sentPacket, boolean flag) {
    }

    public abstract void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull BleRequest request, @NonNull List<Packet> packets);
    /**
     * Called for each incoming packet when no sent handler is set; response is always null in that
     * case.
     */
    public void onReceivedWithResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull BleRequest request, @NonNull List<Packet> packets, @NonNull Packet sentPacket, @Nullable ResponseType response) {
    }

    /**
     * Called with the full packet list when no response handler is set; response is then null.
     */
    public abstract void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull BleRequest request, @NonNull List<Packet> packets, @Nullable ResponseType response);

    /**
     * Callback when an error has occurred
     * @param error the error that occurred
     */
    public abstract void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn, @NonNull BleRequest request, @NonNull Throwable error);

}
