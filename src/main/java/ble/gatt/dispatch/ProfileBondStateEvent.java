/*
 * Built by ProfileDispatcher.onBondState. dispatch replays the device and int status to each
 * listener's onBondState. The status passes through untouched, and the dispatcher argument is not
 * kept.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.device.ProfileEventListener;

public class ProfileBondStateEvent extends ProfileDispatcher.ProfileEvent {
    public final BluetoothDevice bluetoothDevice;
    public final int status;

    public ProfileBondStateEvent(ProfileDispatcher dispatcher, BluetoothDevice bluetoothDevice, int status) {
        this.bluetoothDevice = bluetoothDevice;
        this.status = status;
    }

    @Override
    public void dispatch(ProfileEventListener bluetoothProfileEventListener){
        bluetoothProfileEventListener.onBondState(bluetoothDevice,this.status);
    }
}
