/*
 * Holds a BluetoothGatt plus four ints (status, newState, handle, value) as public final fields
 * for EventDispatcher. dispatch only throws NullPointerException for a null listener and makes no
 * listener call. The GATT object is stored by reference.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothGatt;

import ble.listener.gatt.GattEventListener;

import java.util.Objects;

public class GattStateEvent extends EventDispatcher.Event{
    public final BluetoothGatt bluetoothGatt;
    public final int status;
    public final int newState;
    public final int handle;
    public final int value;


    public GattStateEvent(EventDispatcher dispatcher, BluetoothGatt bluetoothGatt, int status, int newState, int handle, int value){
        this.bluetoothGatt = bluetoothGatt;
        this.status = status;
        this.newState = newState;
        this.handle = handle;
        this.value = value;
    }

    @Override
    public void dispatch(GattEventListener listener){
        Objects.requireNonNull(listener);
    }
}
