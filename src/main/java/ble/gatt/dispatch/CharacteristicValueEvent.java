/*
 * Carries a characteristic value identified by device, service UUID and characteristic UUID, and
 * forwards all four to a listener's onCharacteristicValue in that order.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.gatt.core.callback.GattCallback;

import java.util.UUID;

public class CharacteristicValueEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothDevice device;
    public final UUID uuidService;
    public final UUID uuidCharacteristic;
    public final byte[] bytes;

    public CharacteristicValueEvent(GattEventDispatcher gattEventDispatcher, BluetoothDevice device, UUID uuidService, UUID uuidCharacteristic, byte[] bytes) {
        this.device = device;
        this.uuidService = uuidService;
        this.uuidCharacteristic = uuidCharacteristic;
        // Stored by reference, not copied: every listener gets the same array, so a listener that
        // alters its contents changes what listeners later in the list receive.
        this.bytes = bytes;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onCharacteristicValue(device, uuidService, uuidCharacteristic, bytes);
    }
}
