/*
 * Relays profile-level callbacks to every registered ProfileEventListener on the main thread. It
 * is itself a ProfileEventListener, so it can sit between one source and many listeners. Each
 * callback wraps its arguments in a ProfileEvent subclass whose dispatch calls the same-named
 * listener method: onConnectionState uses DeviceBondEvent, onDisconnection uses
 * DeviceConnectEvent, onProfileState uses ProfileStateEvent and onUuids uses UuidsEvent. dispatch
 * runs a ProfileDispatchTask directly on the main thread or posts it there. The task copies the
 * listener list before looping.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import ble.listener.device.ProfileEventListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileDispatcher implements ProfileEventListener {
    public final List<ProfileEventListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onBondState(BluetoothDevice bluetoothDevice, int status) {
        // The wrapper class chosen here determines which listener method is called.
        // ProfileBondStateEvent calls onBondState.
        dispatch(new ProfileBondStateEvent(this, bluetoothDevice, status));
    }

    @Override
    public void onConnectionState(BluetoothDevice bluetoothDevice, int status) {
        // DeviceBondEvent calls back onConnectionState, so this pairing keeps the method name end
        // to end.
        dispatch(new DeviceBondEvent(this, bluetoothDevice, status));
    }

    @Override
    public void onProfileState(boolean state, int profile, BluetoothProfile bluetoothProfile) {
        dispatch(new ProfileStateEvent(this,state,profile,bluetoothProfile));
    }

    @Override
    public void onUuids(BluetoothDevice bluetoothDevice, ParcelUuid[] parcelUuids) {
        dispatch(new UuidsEvent(this, bluetoothDevice, parcelUuids));
    }

    @Override
    public void onDisconnection(BluetoothDevice bluetoothDevice, int state) {
        // DeviceConnectEvent calls onDisconnection with the same state value.
        dispatch(new DeviceConnectEvent(this,bluetoothDevice,state));
    }

    public final void dispatch(ProfileEvent profileEvent) {
        ProfileDispatchTask profileDispatchTask = new ProfileDispatchTask(profileEvent);
        // Listeners are always notified on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()){
            // Posted tasks run in posting order on the main looper, so events dispatched from one
            // background thread reach listeners in the order they were sent.
            this.handler.post(profileDispatchTask);
        }else {
            profileDispatchTask.run();
        }
    }

    public abstract static class ProfileEvent {
        public abstract void dispatch(ProfileEventListener listener);
    }

    public class ProfileDispatchTask implements Runnable {
        public final ProfileEvent event;

        @Override
        public void run() {
            if (event != null && !listeners.isEmpty()) {
                // The snapshot is taken at run time, so removing a listener inside a callback
                // takes effect from the next event.
                List<ProfileEventListener> listenerList = new ArrayList<>(listeners);
                listenerList.forEach(listener -> event.dispatch(listener));
            }
        }

        public ProfileDispatchTask(ProfileEvent event){
            this.event = event;
        }


    }
}
