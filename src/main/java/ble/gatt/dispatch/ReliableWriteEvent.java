/*
 * Holds the completion of a reliable write and passes gatt and status to a listener's
 * onReliableWriteCompleted. Every registered listener receives this same pair.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;

import ble.gatt.core.callback.GattCallback;

public class ReliableWriteEvent extends GattEventDispatcher.GattEvent {
    public final BluetoothGatt gatt;
    public final int status;

    public ReliableWriteEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, int status) {
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onReliableWriteCompleted(gatt,status);
    }
}
