/*
 * Records the outcome of one characteristic read and replays it to a listener's
 * onCharacteristicRead. The dispatcher delivers the same instance to every registered listener in
 * turn, so all of them receive the same characteristic object.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.gatt.core.callback.GattCallback;

public class CharacteristicReadEvent extends GattEventDispatcher.GattEvent {
    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;
    public final int status;

    public CharacteristicReadEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        // Read result code, passed through without interpretation.
        this.status = status;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onCharacteristicRead(gatt, characteristic, status);
    }
}
