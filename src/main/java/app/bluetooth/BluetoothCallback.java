/*
 * Listener interface that receives a connected device, an int status and raw byte commands.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothCallback {
    void onConnectDevice(BluetoothDevice device);

    void onStatus(int status);

    void onCommand_d2a(byte[] value);
}
