package com.tellatra.watchstandin;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.function.Consumer;

/**
 * Stand-in watch for tests: the watch's side of a further GATT service (a vendor update service),
 * offered through {@link WatchRadio#addService}: what the app writes and reads there.
 */
public interface ServiceSide {
    /** The app wrote this value to c; notify sends a notification of c. */
    void onWrite(BluetoothGattCharacteristic c, byte[] value, Consumer<byte[]> notify);

    /** The value the app reads from c. */
    byte[] onRead(BluetoothGattCharacteristic c);
}
