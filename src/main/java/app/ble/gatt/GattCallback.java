/*
 * Callbacks for GATT client events: connection changes, service discovery results, RSSI and MTU
 * reads, characteristic changes, notification setup, errors and timeouts. GattCallbackRegistry
 * forwards connection changes and discovered services to every registered callback.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface GattCallback {
	void onError(final String errorMessage);
	void onConnectionChanged(BluetoothGatt gatt, String address, int status);
	void onServicesDiscovered(BluetoothGatt gatt);
	void onRssiRead(BluetoothGatt gatt, int rssi);
	void onCharacteristicChanged(
			BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic
	);
	void onDisconnected(BluetoothGatt gatt, String address, int status);
	void onMtuChanged(BluetoothGatt gatt, int mtu, int status);
	void onNotifyChanged(
			BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic,
			boolean notify,
			int status
	);
	void onServicesFailed(BluetoothGatt gatt);
	void onTimeout();
}
