/*
 * Wraps a single device for BluetoothCallbackDispatcher.onDeviceEvent. dispatch hands the same
 * device to each listener's onDeviceEvent, and the constructor ignores its dispatcher argument.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.device.DeviceEventListener;

public class DeviceEvent extends BluetoothCallbackDispatcher.CallbackEvent {
    public final BluetoothDevice bluetoothDevice;


    public DeviceEvent(BluetoothCallbackDispatcher dispatcher, BluetoothDevice bluetoothDevice){
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public void dispatch(DeviceEventListener listener) {
        listener.onDeviceEvent(this.bluetoothDevice);
    }


}
