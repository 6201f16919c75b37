/*
 * Profile event created by ProfileDispatcher.onConnectionState. dispatch replays the stored device
 * and status to each listener's onConnectionState, so the listener method is fixed by dispatch,
 * not by the class name.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.device.ProfileEventListener;

public class DeviceBondEvent extends ProfileDispatcher.ProfileEvent {
    public final BluetoothDevice bluetoothDevice;
    public final int status;

    public DeviceBondEvent(ProfileDispatcher dispatcher, BluetoothDevice bluetoothDevice, int status) {
        this.bluetoothDevice = bluetoothDevice;
        this.status = status;
    }


    @Override
    public void dispatch(ProfileEventListener profileDispatcher) {
        profileDispatcher.onConnectionState(bluetoothDevice, this.status);
    }
}
