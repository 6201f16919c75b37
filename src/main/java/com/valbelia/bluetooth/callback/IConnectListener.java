package com.valbelia.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

/**
 * Listener of a FunDo/KCT watch link: scan results, the connected device, every packet the
 * watch sends (whole 0xBA frames) and connection-state changes (states as in
 * KCTBluetoothManager.STATE_*).
 */
public interface IConnectListener {
    void onScanDevice(BluetoothLeDevice device);

    void onConnectDevice(BluetoothDevice device);

    /**
     * data is one whole 0xBA frame, as the watch sent it.
     */
    void onCommand_d2a(byte[] data);

    /**
     * state takes the KCTBluetoothManager.STATE_* values.
     */
    void onConnectState(int status, int state);
}
