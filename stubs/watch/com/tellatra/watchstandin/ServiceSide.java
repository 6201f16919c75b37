package com.tellatra.watchstandin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in watch for tests: the watch's side of a further GATT service (a vendor update service),
 * offered through {@link WatchRadio#addService}: what the app writes and reads there.
 */
public interface ServiceSide {
    /** The app wrote this value to c; notify sends a notification of c. */
    void onWrite(BluetoothGattCharacteristic c, byte[] value, Consumer<byte[]> notify);

    /** The value the app reads from c (nothing, unless the side says). */
    default byte[] onRead(BluetoothGattCharacteristic c) {
        return new byte[0];
    }

    /** An update service: a control point (write, notify) and a data characteristic (write without response). */
    static BluetoothGattService controlAndData(UUID serviceUuid, UUID controlUuid, UUID dataUuid) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(controlUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(WatchRadio.CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(control);
        service.addCharacteristic(new BluetoothGattCharacteristic(dataUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }
}
