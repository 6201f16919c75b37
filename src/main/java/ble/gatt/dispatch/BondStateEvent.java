/*
 * Holds one device's bond-state change and, when the dispatcher delivers it, passes the device and
 * bond value unchanged to each listener's onBondStateChanged.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.gatt.core.callback.GattCallback;

public class BondStateEvent extends GattEventDispatcher.GattEvent {
    public final BluetoothDevice device;
    public final int bondState;

    public BondStateEvent(GattEventDispatcher gattEventDispatcher, BluetoothDevice device, int bondState) {
        this.device = device;
        this.bondState = bondState;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onBondStateChanged(device, bondState);
    }
}
