/*
 * Packages a device and a status as an event for EventDispatcher. It has no count field, so
 * GattEventDispatcher's onDeviceStatus does not use it.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;

public class DeviceStatusEvent extends EventDispatcher.Event {

    public final BluetoothDevice device;
    public final int status;

    public DeviceStatusEvent(EventDispatcher eventDispatcher, BluetoothDevice device, int status) {
        this.device = device;
        this.status = status;
    }

    @Override
    public void dispatch(GattEventListener leServiceListener) {
        // A null listener throws NullPointerException here.
        Objects.requireNonNull(leServiceListener);
    }
}
