/*
 * Carries a boolean, an int and a BluetoothProfile from ProfileDispatcher.onProfileState and
 * passes them back in the same order to each listener's onProfileState. The int, named profile in
 * the constructor, is stored in status.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothProfile;

import ble.listener.device.ProfileEventListener;

public class ProfileStateEvent extends ProfileDispatcher.ProfileEvent {
    public final boolean flag;
    public final int status;
    public final BluetoothProfile profile;

    public ProfileStateEvent(ProfileDispatcher dispatcher, boolean state, int profile, BluetoothProfile bluetoothProfile){
        this.flag = state;
        this.status = profile;
        this.profile = bluetoothProfile;
    }

    @Override
    public void dispatch(ProfileEventListener profileDispatcher){
        profileDispatcher.onProfileState(this.flag,this.status,this.profile);
    }
}
