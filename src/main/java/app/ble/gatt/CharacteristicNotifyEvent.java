/*
 * Event carrying a characteristic and whether notifications were enabled for it; the gatt argument
 * is accepted but not stored.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicNotifyEvent extends GattEvent {
	public BluetoothGattCharacteristic characteristic;
	public boolean notifyEnabled;
	public CharacteristicNotifyEvent(
			BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic,
			boolean notifyEnabled
	) {
		this.characteristic = characteristic;
		this.notifyEnabled = notifyEnabled;
	}
}
