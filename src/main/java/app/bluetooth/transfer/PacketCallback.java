package app.bluetooth.transfer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.PacketRequest;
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
    public void onSent(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn, @NonNull PacketRequest request, @NonNull Packet sentPacket) {
    }

    /**
     * Called on each retry; flag is the moreRetry value reported with the retry.
     */
    public void onSentWithFlag(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest request, @NonNull Packet sentPacket, boolean flag) {
    }

    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
    }
    /**
     * Called for each incoming packet when no sent handler is set; response is always null in that
     * case.
     */
    public void onReceivedWithResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest request, @NonNull List<Packet> packets, @NonNull Packet sentPacket, @Nullable ResponseType response) {
    }

    /**
     * Called with the full packet list when no response handler is set; response is then null.
     */
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable ResponseType response) {
        onResult(device, conn, request, packets, response);
    }

    /**
     * Callback when an error has occurred
     * @param error the error that occurred
     */
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn, @NonNull PacketRequest request, @NonNull Throwable error) {
        onRequestFailure(device, conn, request, error);
    }

    // Callers that override these names instead get the same events.

    /** The parsed result (null when the answer could not be read); reached from onResponse. */
    public void onResult(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable ResponseType result) {
    }

    /** Reached from onError. */
    public void onRequestFailure(@NonNull BluetoothLeDevice device, @Nullable GattConnection conn, @NonNull PacketRequest request, @NonNull Throwable error) {
    }

    /** The watch answered that it does not support the request. */
    public void onUnsupported(@NonNull BluetoothLeDevice device, @NonNull GattConnection conn, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
    }

}
