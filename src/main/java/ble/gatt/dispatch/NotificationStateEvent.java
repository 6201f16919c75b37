/*
 * Carries a notification on/off change for one characteristic, identified by device, service UUID
 * and characteristic UUID. On delivery it passes all four to a listener's
 * onNotificationStateChanged.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.gatt.core.callback.GattCallback;

import java.util.UUID;

public class NotificationStateEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothDevice device;
    public final UUID uuidService;
    public final UUID uuidCharacteristic;
    public final boolean value;

    public NotificationStateEvent(GattEventDispatcher gattEventDispatcher, BluetoothDevice device, UUID uuidService, UUID uuidCharacteristic, boolean value) {
        this.device = device;
        this.uuidService = uuidService;
        this.uuidCharacteristic = uuidCharacteristic;
        // The new notification state as received. It is forwarded without comparison to any
        // earlier state.
        this.value = value;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onNotificationStateChanged(device, uuidService, uuidCharacteristic, value);
    }
}
