/*
 * Event holding a Bluetooth device, which is set directly through its public field.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;

public class DeviceEvent extends GattEvent{
	public BluetoothDevice device;
}
