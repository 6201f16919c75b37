/*
 * Packages a device, a characteristic UUID and a value array as an event for EventDispatcher
 * rather than GattEventDispatcher. Its listener type is GattEventListener, not GattCallback.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;
import java.util.UUID;

public class CharacteristicEvent extends EventDispatcher.Event {
    public final BluetoothDevice device;
    public final UUID characteristicUuid;
    public final byte[] value;

    public CharacteristicEvent(EventDispatcher eventDispatcher, BluetoothDevice device, UUID characteristicUuid, byte[] value) {
        this.device = device;
        this.characteristicUuid = characteristicUuid;
        // The array reference is stored as given, so any later change the caller makes to its
        // contents shows through this field.
        this.value = value;
    }

    @Override
    public void dispatch(GattEventListener leServiceListener) {
        // A null listener throws NullPointerException here.
        Objects.requireNonNull(leServiceListener);
    }
}
