/*
 * Carries only the gatt from a service-changed callback to a listener's onServiceChanged. The
 * dispatcher creates it only from its API 31 override.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;

import ble.gatt.core.callback.GattCallback;

public class ServiceChangedEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothGatt gatt;

    public ServiceChangedEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onServiceChanged(gatt);
    }
}
