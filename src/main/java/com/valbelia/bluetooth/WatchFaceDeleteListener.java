/*
 * Starts a watch-face delete once BtHelper reports the connection state. On a usable connection it
 * asks the device for its int arrays and passes the reply to DialIdCallback, which reads index and
 * callback from this object; otherwise it reports FALSE at once.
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

public class WatchFaceDeleteListener implements BtHelper.DeviceStateCallback {
    public final BtHelper helper;
    public final Consumer callback;
    public final int index;

    @Override
    public void onDeviceConnected(@NonNull BluetoothLeDevice bluetoothLeDevice, @Nullable GattConnection gattConnection) {
        // Only a device whose full type value is exactly 1 (DEVICE_TYPE_BLE with no mode bits set)
        // and that has a GATT connection goes on, since the request below is sent over that
        // connection.
        if (bluetoothLeDevice.getDeviceType() != 1 || gattConnection == null) {
            callback.accept(Boolean.FALSE);
            return;
        }
        final PacketSender packetSender = RequestFactory.getRequestBuilder(this).queryIntArrays();
        packetSender.connectedDevice = gattConnection;
        packetSender.ackRequired = Boolean.FALSE;
        packetSender.send(new DialIdCallback(this));
    }

    public WatchFaceDeleteListener(BtHelper btHelper, Consumer consumer, int n) {
        helper = btHelper;
        callback = consumer;
        index = n;
    }

    @Override
    public void onDeviceNotConnected(@Nullable BluetoothLeDevice bluetoothLeDevice) {
        Log.w("BtHelper",
                bluetoothLeDevice == null
                        ? "watchFaceDeleteBackground: not connect any device"
                        : "watchFaceDeleteBackground: not yet connected"
        );
        callback.accept(Boolean.FALSE);
    }
}
