/*
 * Carries a device and an int reason, and dispatch forwards both unchanged to the listener's
 * onDeviceReason. Within EventDispatcher, null listeners are skipped before this runs.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

public class DeviceReasonEvent extends EventDispatcher.Event {
    public final BluetoothDevice bluetoothDevice;
    public final int reason;

    public DeviceReasonEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, int reason){
        this.bluetoothDevice = bluetoothDevice;
        this.reason = reason;
    }

    @Override
    public void dispatch(GattEventListener listener){
        listener.onDeviceReason(this.bluetoothDevice, this.reason);
    }
}
