/*
 * Holds a device and a ParcelUuid array for EventDispatcher. dispatch only throws
 * NullPointerException for a null listener and calls no listener method. On the profile path,
 * UuidsEvent is the type that forwards this pair to onUuids.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;

public class DeviceUuidsEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final ParcelUuid[] uuids;

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }

    public DeviceUuidsEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, ParcelUuid[] uuids){
        this.bluetoothDevice = bluetoothDevice;
        this.uuids = uuids;
    }
}
