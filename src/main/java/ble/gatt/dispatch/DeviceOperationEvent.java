/*
 * Pairs a device with an OperationParam. When EventDispatcher runs it, dispatch passes both to
 * each non-null listener's onDeviceOperation. The same OperationParam instance is shared by all
 * listeners, and the dispatcher argument is not stored.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.gatt.GattEventListener;
import ble.model.operation.OperationParam;

public class DeviceOperationEvent extends EventDispatcher.Event{
    public final BluetoothDevice bluetoothDevice;
    public final OperationParam operation;

    public DeviceOperationEvent(EventDispatcher dispatcher, BluetoothDevice bluetoothDevice, OperationParam operation){
        this.bluetoothDevice = bluetoothDevice;
        this.operation = operation;
    }

    @Override
    public void dispatch(GattEventListener listener){
        listener.onDeviceOperation(this.bluetoothDevice,this.operation);
    }
}
