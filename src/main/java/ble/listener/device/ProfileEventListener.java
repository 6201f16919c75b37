/*
 * Callbacks for classic-profile events: bond and connection state of a device, a profile proxy
 * coming or going, and the service UUIDs fetched from a device.
 */
package ble.listener.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

/** Classic-profile events: bond and connection state, profile proxies, fetched service UUIDs. */
public interface ProfileEventListener {
    void onBondState(BluetoothDevice device, int bondState);

    void onConnectionState(BluetoothDevice device, int state);

    void onDisconnection(BluetoothDevice device, int state);

    void onProfileState(boolean connected, int profile, BluetoothProfile proxy);

    void onUuids(BluetoothDevice device, ParcelUuid[] uuids);
}
