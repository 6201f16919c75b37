/*
 * Describes one GATT operation: its kind, the target connection, a typed payload and a timeout,
 * which the constructor sets to 3000 ms for every request.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;

public class GattRequest<T> {
	public enum RequestType {
		CONNECT,
		INITIALIZE,
		DISCONNECT,
		DISCOVER_SERVICES,
		WRITE_CHARACTERISTIC,
		READ_CHARACTERISTIC,
		WRITE_DESCRIPTOR,
		SET_NOTIFICATION,
		SET_MTU,
		SET_CONNECTION_PRIORITY
	}
	public RequestType type;
	public BluetoothGatt gatt;
	public T payload;
	public int timeoutMs;
	public GattRequest(
			RequestType type,
			BluetoothGatt gatt,
			T payload
	) {
		this.type = type;
		this.gatt = gatt;
		this.payload = payload;
		this.timeoutMs = 3000;
	}
}
