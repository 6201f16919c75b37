/*
 * Profile event that ProfileDispatcher.onDisconnection creates. dispatch forwards the stored
 * device and status to each listener's onDisconnection. The dispatcher argument is not kept.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;

import ble.listener.device.ProfileEventListener;

public class DeviceConnectEvent extends ProfileDispatcher.ProfileEvent {
    public final BluetoothDevice device;
    public final int status;

    public DeviceConnectEvent(ProfileDispatcher dispatcher, BluetoothDevice device, int status){
        this.device = device;
        this.status = status;
    }

    @Override
    public void dispatch(ProfileEventListener profileEventListener){
        profileEventListener.onDisconnection(this.device,this.status);
    }
}
