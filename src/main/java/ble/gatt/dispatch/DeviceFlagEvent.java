/*
 * Stores a device and an int flag for EventDispatcher. Its dispatch throws NullPointerException on
 * a null listener and otherwise calls nothing, so neither field reaches the listener through
 * dispatch.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;

public class DeviceFlagEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final int flag;

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }

    public DeviceFlagEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, int flag){
        this.bluetoothDevice = bluetoothDevice;
        this.flag = flag;
    }
}
