/*
 * Holds the result of an MTU exchange and replays gatt, mtu and status to a listener's
 * onMtuChanged. No value is checked or adjusted on the way through.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;

import ble.gatt.core.callback.GattCallback;

public class MtuChangedEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothGatt gatt;
    public final int mtu;
    public final int status;

    public MtuChangedEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, int mtu, int status) {
        this.gatt = gatt;
        this.mtu = mtu;
        this.status = status;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onMtuChanged(gatt, mtu, status);
    }
}
