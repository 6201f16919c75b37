/*
 * Records the outcome of one descriptor write and replays it to a listener's onDescriptorWrite.
 * The same descriptor object and status reach every registered listener.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import ble.gatt.core.callback.GattCallback;

public class DescriptorWriteEvent extends GattEventDispatcher.GattEvent {

    public final BluetoothGatt gatt;
    public final BluetoothGattDescriptor descriptor;
    public final int status;

    public DescriptorWriteEvent(GattEventDispatcher gattEventDispatcher, BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        this.gatt = gatt;
        this.descriptor = descriptor;
        // Write result code, forwarded as received.
        this.status = status;
    }

    @Override
    public void deliver(GattCallback listener) {
        listener.onDescriptorWrite(gatt, descriptor, status);
    }
}
