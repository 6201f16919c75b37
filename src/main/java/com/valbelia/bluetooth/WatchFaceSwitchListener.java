/*
 * First step of switching the watch face. Once the helper reports the device state, this listener
 * either starts the dial-id list query or reports false. Only a device of type 1 with a non-null
 * connection goes on, and DialIdListCallback and SwitchDialCallback then finish the request
 * through this object's callback and face index.
 */
package com.valbelia.bluetooth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import app.bluetooth.transfer.PacketSender;
import app.bluetooth.transfer.RequestFactory;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.GattConnection;
import com.valbelia.bluetooth.utils.Log;

public class WatchFaceSwitchListener implements BtHelper.DeviceStateCallback {
    public final BtHelper helper;
    /**
     * Receives the single Boolean outcome of the whole switch, from whichever step ends it.
     */
    public final Consumer callback;
    /**
     * Position in the device's custom dial list, not a dial id; DialIdListCallback maps it to an
     * id.
     */
    public final int faceIndex;

    public WatchFaceSwitchListener(BtHelper helper, Consumer callback, int faceIndex) {
        this.helper = helper;
        this.callback = callback;
        this.faceIndex = faceIndex;
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothLeDevice device, @Nullable GattConnection connection) {
        // Both conditions are required: a type-1 device with a null connection, or a device of any
        // other type, fails at once with false.
        if (device.getDeviceType() == 1 && connection != null) {
            PacketSender sender = RequestFactory.getRequestBuilder(this).queryIntArrays();
            sender.connectedDevice = connection;
            sender.ackRequired = Boolean.FALSE;
            sender.send(new DialIdListCallback(this));
            return;
        }
        this.callback.accept(Boolean.FALSE);
    }

    @Override
    public void onDeviceNotConnected(@Nullable BluetoothLeDevice device) {
        Log.w("BtHelper", device == null ? "watchFaceSwitchTo: not connect any device" : "watchFaceSwitchTo: not yet connected");
        // Both "no device" and "not yet connected" end the switch with false; only the log message
        // differs.
        this.callback.accept(Boolean.FALSE);
    }

}
