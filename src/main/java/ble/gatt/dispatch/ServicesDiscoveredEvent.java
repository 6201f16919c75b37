/*
 * Records the end of service discovery and passes gatt and status to a listener's
 * onServicesDiscovered. Every listener receives the same status value.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;

import ble.gatt.core.callback.GattCallback;

public class ServicesDiscoveredEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothGatt gatt;
    public final int status;

    public ServicesDiscoveredEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, int status) {
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onServicesDiscovered(gatt, status);
    }
}
