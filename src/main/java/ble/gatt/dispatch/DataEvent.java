/*
 * Wraps one onData callback so BluetoothCallbackDispatcher can replay it to each registered
 * listener. dispatch passes the device, UUID and bytes unchanged, and the same array instance
 * reaches every listener.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.device.DeviceEventListener;

import java.util.UUID;

public class DataEvent extends BluetoothCallbackDispatcher.CallbackEvent {
    public final BluetoothDevice bluetoothDevice;
    public final UUID uuid;
    public final byte[] data;

    public DataEvent(BluetoothCallbackDispatcher dispatcher, BluetoothDevice bluetoothDevice, UUID uuid, byte[] data){
        this.bluetoothDevice = bluetoothDevice;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public void dispatch(DeviceEventListener listener){
        listener.onData(this.bluetoothDevice, this.uuid, this.data);
    }




}
