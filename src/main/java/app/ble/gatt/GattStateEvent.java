/*
 * Event carrying a single integer connection status; the gatt argument is not stored.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;

public class GattStateEvent extends GattEvent {
	public int status;
	public GattStateEvent(
			BluetoothGatt gatt,
			int status
	) {
		this.status = status;
	}
}
