/*
 * Holds a single device for EventDispatcher. Its dispatch only throws NullPointerException on a
 * null listener and calls no listener method.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;

public class DeviceNoticeEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }

    public DeviceNoticeEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice){
        this.bluetoothDevice = bluetoothDevice;
    }
}
