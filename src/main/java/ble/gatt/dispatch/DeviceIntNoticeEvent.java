/*
 * Stores a device and an int status for EventDispatcher. dispatch throws NullPointerException for
 * a null listener and otherwise returns without calling the listener; the dispatcher argument is
 * not kept.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;

public class DeviceIntNoticeEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final int status;

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }

    public DeviceIntNoticeEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, int status){
        this.bluetoothDevice = bluetoothDevice;
        this.status = status;
    }
}
