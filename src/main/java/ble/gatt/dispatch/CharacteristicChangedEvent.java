/*
 * Captures the gatt and characteristic from a characteristic-changed callback and hands both to a
 * listener's onCharacteristicChanged. A posted dispatch may run later on the main thread, so
 * listeners see these stored references.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.gatt.core.callback.GattCallback;

public class CharacteristicChangedEvent extends GattEventDispatcher.GattEvent {
    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic characteristic;

    public CharacteristicChangedEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onCharacteristicChanged(gatt,characteristic);
    }
}
