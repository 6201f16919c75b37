package ble.listener.device;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/** Device events: found or changed, data from a characteristic, and a status per characteristic. */
public interface DeviceEventListener {
    void onDeviceEvent(BluetoothDevice device);

    /**
     * The data received for the given characteristic.
     */
    void onData(BluetoothDevice device, UUID characteristicUuid, byte[] data);

    void onStatus(BluetoothDevice device, UUID characteristicUuid, int status);
}
