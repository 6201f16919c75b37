/*
 * Wraps an onStatus callback from BluetoothCallbackDispatcher. The device, UUID and int status are
 * stored and handed unchanged to each listener's onStatus. Unlike onData, no argument is filtered,
 * so a null UUID or device passes through.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.device.DeviceEventListener;

import java.util.UUID;

public class UuidIntEvent extends BluetoothCallbackDispatcher.CallbackEvent{
    public final BluetoothDevice bluetoothDevice;
    public final UUID uuid;
    public final int status;

    public UuidIntEvent(BluetoothCallbackDispatcher dispatcher, BluetoothDevice bluetoothDevice, UUID uuid, int status){
        this.bluetoothDevice = bluetoothDevice;
        this.uuid = uuid;
        this.status = status;
    }

    @Override
    public void dispatch(DeviceEventListener listener){
        listener.onStatus(this.bluetoothDevice, this.uuid, this.status);
    }
}
