/*
 * Stores a device, service and characteristic UUIDs and a boolean for EventDispatcher. dispatch
 * only rejects a null listener with NullPointerException and calls no listener method.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;
import java.util.UUID;

public class ServiceDiscoveryEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final boolean enabled;

    public ServiceDiscoveryEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, UUID uuid, UUID uuid2, boolean status){
        this.bluetoothDevice = bluetoothDevice;
        this.serviceUuid = uuid;
        this.characteristicUuid = uuid2;
        // The constructor's status parameter is kept under the name enabled.
        this.enabled = status;
    }

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }
}
