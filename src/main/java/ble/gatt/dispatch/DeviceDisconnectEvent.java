/*
 * Carries the device from a disconnect callback and, on delivery, calls the listener's
 * onDeviceDisconnected with it. No other payload is kept.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.gatt.core.callback.GattCallback;

public class DeviceDisconnectEvent extends GattEventDispatcher.GattEvent {
    public final BluetoothDevice device;

    public DeviceDisconnectEvent(GattEventDispatcher gattEventDispatcher, BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onDeviceDisconnected(device);
    }
}
