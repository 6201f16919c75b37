/*
 * Holds a device, service and characteristic UUIDs, a byte array and an int offset as public final
 * fields for EventDispatcher. dispatch only rejects a null listener with NullPointerException and
 * calls no listener method.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;
import java.util.UUID;

public class CharacteristicValueWriteEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final byte[] value;
    public final int offset;

    public CharacteristicValueWriteEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, UUID uuid, UUID uuid2, byte[] bArr, int i){
        this.bluetoothDevice = bluetoothDevice;
        this.serviceUuid = uuid;
        this.characteristicUuid = uuid2;
        // Stores the caller's array reference, not a copy.
        this.value = bArr;
        this.offset = i;
    }

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }
}
