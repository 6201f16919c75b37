/*
 * Process-wide registry of GattCallbacks keyed by string, with a static instance field and
 * instanceLock. Each notify method holds the registry's monitor while it passes the event to every
 * callback in turn, so two broadcasts never interleave, while the concurrent map lets callbacks be
 * added or removed from other threads.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GattCallbackRegistry {
	public static GattCallbackRegistry instance;
	public static Object instanceLock = new Object();

	public ConcurrentHashMap<String, GattCallback> callbacks;

	public GattCallbackRegistry() {
		callbacks = new ConcurrentHashMap<>();
	}

	public void notifyConnectionChanged(
			BluetoothGatt gatt, String address, int newState
	) {
		synchronized(this) {
			for(Map.Entry<String, GattCallback> entry
					: callbacks.entrySet()) {
				entry.getValue().onConnectionChanged(gatt, address, newState);
			}
		}
	}

	public void notifyServicesDiscovered(BluetoothGatt gatt) {
		synchronized(this) {
			for(Map.Entry<String, GattCallback> entry
					: callbacks.entrySet()) {
				entry.getValue().onServicesDiscovered(gatt);
			}
		}
	}
}
