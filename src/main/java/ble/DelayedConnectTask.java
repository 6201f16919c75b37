package ble;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import c.u.a.command.BleBluetooth;

/**
 * Opens the GATT connection to an already bonded device a moment after the bond check, over LE
 * where the platform lets the transport be chosen.
 */
public final class DelayedConnectTask implements Runnable {
    public final BleBluetooth bleBluetooth;
    public final BluetoothDevice device;

    public DelayedConnectTask(BleBluetooth bleBluetooth, BluetoothDevice device) {
        this.bleBluetooth = bleBluetooth;
        this.device = device;
    }

    @Override
    public void run() {
        // The connectGatt overload that takes a transport exists from API 23. TRANSPORT_LE keeps a
        // dual-mode watch from being reached over classic, and autoConnect false makes this a
        // direct attempt.
        if (Build.VERSION.SDK_INT >= 23) {
            bleBluetooth.gatt = device.connectGatt(bleBluetooth.context, false, bleBluetooth.gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bleBluetooth.gatt = device.connectGatt(bleBluetooth.context, false, bleBluetooth.gattCallback);
        }
    }
}
