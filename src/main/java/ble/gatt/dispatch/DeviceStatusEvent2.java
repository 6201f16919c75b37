/*
 * Carries a device and an int status, and dispatch forwards both unchanged to the listener's
 * onDeviceStatus. The constructor's dispatcher argument is not stored.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

public class DeviceStatusEvent2 extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final int status;

    public DeviceStatusEvent2(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, int status){
        this.bluetoothDevice = bluetoothDevice;
        this.status = status;
    }

    @Override
    public void dispatch(GattEventListener listener){
        listener.onDeviceStatus(this.bluetoothDevice,this.status);
    }
}
