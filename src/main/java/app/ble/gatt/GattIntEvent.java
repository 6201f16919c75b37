/*
 * Event carrying a single integer status; the gatt argument is not stored.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;

public class GattIntEvent extends GattEvent {
	public int status;
	public GattIntEvent(
			BluetoothGatt gatt,
			int status
	) {
		this.status = status;
	}
}
