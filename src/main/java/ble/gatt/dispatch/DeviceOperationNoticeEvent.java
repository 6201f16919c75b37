/*
 * Holds the same device and OperationParam pair as DeviceOperationEvent. Its dispatch, however,
 * only throws NullPointerException for a null listener and calls no listener method. Both fields
 * are public and final.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;
import ble.model.operation.OperationParam;

import java.util.Objects;

public class DeviceOperationNoticeEvent extends EventDispatcher.Event {
    public final BluetoothDevice bluetoothDevice;
    public final OperationParam operation;


    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }

    public DeviceOperationNoticeEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, OperationParam operation){
        this.bluetoothDevice = bluetoothDevice;
        this.operation = operation;
    }
}
