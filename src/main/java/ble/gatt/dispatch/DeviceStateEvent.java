/*
 * Holds a device and an int state and replays them to a listener's onDeviceStateChanged.
 * GattEventDispatcher fills state from the argument it receives as rssi, unchanged.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.gatt.core.callback.GattCallback;

public class DeviceStateEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothDevice device;
    public final int state;

    public DeviceStateEvent(GattEventDispatcher gattEventDispatcher, BluetoothDevice device, int state) {
        this.device = device;
        this.state = state;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onDeviceStateChanged(device, state);
    }
}
