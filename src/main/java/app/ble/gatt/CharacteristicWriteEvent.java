/*
 * Event carrying a characteristic and the byte array written to it; the array reference is kept as
 * given, and the gatt argument is not stored.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicWriteEvent extends GattEvent {
	public BluetoothGattCharacteristic characteristic;
	public byte[] value;
	public CharacteristicWriteEvent(
			BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic,
			byte[] value
	) {
		this.characteristic = characteristic;
		this.value = value;
	}
}
