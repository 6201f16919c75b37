/*
 * Records one remote RSSI read and replays gatt, rssi and status to a listener's onReadRemoteRssi.
 * The rssi is forwarded without any check against status.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;

import ble.gatt.core.callback.GattCallback;

public class RssiReadEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothGatt gatt;
    public final int rssi;
    public final int status;

    public RssiReadEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, int rssi, int status) {
        this.gatt = gatt;
        this.rssi = rssi;
        this.status = status;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onReadRemoteRssi(gatt, rssi, status);
    }
}
