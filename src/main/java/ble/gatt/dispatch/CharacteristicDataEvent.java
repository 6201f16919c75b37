/*
 * Holds a device, a service UUID, a characteristic UUID and a byte array as public final fields
 * for EventDispatcher. Its dispatch only checks that the listener is non-null and invokes no
 * listener method.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;
import java.util.UUID;

public class CharacteristicDataEvent extends EventDispatcher.Event {
    public final BluetoothDevice bluetoothDevice;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    /**
     * The caller's array reference is stored as given, so later changes by the caller show here.
     */
    public final byte[] value;

    public  CharacteristicDataEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, UUID uuid, UUID uuid2, byte[] data){
        this.bluetoothDevice = bluetoothDevice;
        this.serviceUuid = uuid;
        this.characteristicUuid = uuid2;
        this.value = data;
    }

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }
}
