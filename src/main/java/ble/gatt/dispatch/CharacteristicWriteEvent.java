/*
 * Records the outcome of one characteristic write and replays it to a listener's
 * onCharacteristicWrite. One instance is delivered to every listener, so all of them see the same
 * characteristic object and status.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.gatt.core.callback.GattCallback;

public class CharacteristicWriteEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;
    public final int status;

    public CharacteristicWriteEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        // Write result code, forwarded unchanged.
        this.status = status;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onCharacteristicWrite(gatt, characteristic, status);
    }
}
