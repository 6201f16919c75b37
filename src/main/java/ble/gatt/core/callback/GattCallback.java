package ble.gatt.core.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import java.util.UUID;

/**
 * A {@link BluetoothGattCallback} that also hears device-level events (bond, state, values by
 * UUID). Every method does nothing, so a listener overrides only what it needs.
 */
public abstract class GattCallback extends BluetoothGattCallback {
    public void onDeviceStateChanged(BluetoothDevice device, int state) {
    }

    public void onBondStateChanged(BluetoothDevice device, int bondState) {
    }

    public void onCharacteristicValue(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value) {
    }

    /**
     * Like onCharacteristicValue, but the value comes with an offset.
     */
    public void onCharacteristicValueAtOffset(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value, int offset) {
    }

    public void onDeviceStatus(BluetoothDevice device, int status, int count) {
    }

    public void onNotificationStateChanged(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean enabled) {
    }

    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    /**
     * Overridden empty so that subclasses inherit a no-op for connection parameter updates
     * (interval, latency, supervision timeout).
     */
    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
    }
}
