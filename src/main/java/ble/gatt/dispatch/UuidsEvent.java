/*
 * Built by ProfileDispatcher.onUuids. dispatch gives each listener's onUuids the stored device and
 * the same ParcelUuid array instance, so a listener that changes the array changes it for
 * listeners called after it.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import ble.listener.device.ProfileEventListener;

public class UuidsEvent extends ProfileDispatcher.ProfileEvent {
    public final BluetoothDevice bluetoothDevice;
    public final ParcelUuid[] uuids;

    public UuidsEvent(ProfileDispatcher dispatcher, BluetoothDevice bluetoothDevice, ParcelUuid[] uuids) {
        this.bluetoothDevice = bluetoothDevice;
        this.uuids = uuids;
    }

    @Override
    public void dispatch(ProfileEventListener profileEventListener){
        profileEventListener.onUuids(this.bluetoothDevice,this.uuids);
    }
}
