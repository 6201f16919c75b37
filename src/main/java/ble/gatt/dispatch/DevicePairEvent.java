/*
 * Stores a device with two ints, status and reason, for EventDispatcher. dispatch rejects a null
 * listener with NullPointerException and makes no listener call; the constructor drops its
 * dispatcher argument.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;

public class DevicePairEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final int status;
    public final int reason;


    @Override
    public void dispatch(GattEventListener listener) {
        Objects.requireNonNull(listener);
    }

    public DevicePairEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, int status, int reason) {
        this.bluetoothDevice = bluetoothDevice;
        this.status = status;
        this.reason = reason;
    }
}
