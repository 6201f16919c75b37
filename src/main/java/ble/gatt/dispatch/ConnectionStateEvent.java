/*
 * Holds one connection-state callback and passes gatt, status and newState, in that order, to a
 * listener's onConnectionStateChange. Neither int is checked or translated here.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;

import ble.gatt.core.callback.GattCallback;

public class ConnectionStateEvent extends GattEventDispatcher.GattEvent {
    public final BluetoothGatt gatt;
    public final int status;
    public final int newState;

    public ConnectionStateEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, int status, int newState) {
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onConnectionStateChange(gatt, status, newState);
    }
}
