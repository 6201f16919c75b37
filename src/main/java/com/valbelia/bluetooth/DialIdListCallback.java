/*
 * Second step of switching the watch face. It reads the list of custom dial ids from the device,
 * picks the id at the listener's face index and sends a switch request for it over the same
 * connection. SwitchDialCallback reports the final result. Every early exit here reports false
 * directly to the listener's callback.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.transfer.PacketCallback;
import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;
import app.dial3.DialPresets;
import app.helpers.CommonHelpers;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.util.List;

public class DialIdListCallback extends PacketCallback<DialPresets> {
    /**
     * Holds the face index and the Boolean callback; SwitchDialCallback reaches both through this
     * field.
     */
    public final WatchFaceSwitchListener listener;

    public DialIdListCallback(WatchFaceSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets, @Nullable DialPresets dialPresets) {
        Log.v("BtHelper", CommonHelpers.newBuilderWithString("watchFaceSwitchTo(").append(this.listener.faceIndex).append("): customClockDialGetDialIdList: onDone: ").append(dialPresets).toString());
        // Guards the array lookup: a missing reply, a missing custom list or an index past its end
        // all count as failure. For example, with custom = {7, 0, 12}, face index 3 fails here
        // because the length 3 is not greater than 3.
        if (dialPresets == null || dialPresets.custom == null || dialPresets.custom.length <= this.listener.faceIndex) {
            this.listener.callback.accept(Boolean.FALSE);
            return;
        }
        int dialId = dialPresets.custom[this.listener.faceIndex];
        // A zero entry is treated as an empty slot and is not switched to; with the list above,
        // face index 1 reads 0 and fails.
        if (dialId == 0) {
            this.listener.callback.accept(Boolean.FALSE);
            return;
        }
        PacketSender sender = RequestFactory.getRequestBuilder(this).queryModeZero(dialId);
        // The switch request goes out on the connection that delivered this reply, so no device
        // lookup is repeated.
        sender.connectedDevice = connection;
        sender.ackRequired = Boolean.FALSE;
        sender.send(new SwitchDialCallback(this, dialId));
    }

    @Override
    public void onError(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection, @NonNull PacketRequest request, @NonNull Throwable throwable) {
        Log.w("BtHelper", CommonHelpers.newBuilderWithString("watchFaceSwitchTo(").append(this.listener.faceIndex).append("): customClockDialGetDialIdList: onFailure: ").append(Utils.getExceptionChain(throwable)).toString());
        // Failure to read the list ends the switch with false.
        this.listener.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onReceived(@NonNull BluetoothLeDevice device, @NonNull GattConnection connection, @NonNull PacketRequest request, @NonNull List<Packet> packets) {
        Log.w("BtHelper", CommonHelpers.newBuilderWithString("watchFaceSwitchTo(").append(this.listener.faceIndex).append("): customClockDialGetDialIdList: onUnsupported").toString());
        this.listener.callback.accept(Boolean.FALSE);
    }
}
