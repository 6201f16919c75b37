/*
 * Holds a possibly null BluetoothAdapter and forwards device lookups to it. hasAdapter and
 * isAdapterEnabled test for null, while getRemoteDevice and getBondedDevices call the adapter
 * directly and so need one to be present.
 */
package com.caltenex.ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Wraps the Android default Bluetooth adapter.
 */
public class BluetoothAdapterWrapper {

    @Nullable
    private final BluetoothAdapter adapter;

    public BluetoothAdapterWrapper(@Nullable BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter.getRemoteDevice(address);
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return adapter.getBondedDevices();
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    public boolean isAdapterEnabled() {
        // Short-circuits on null, so a device with no adapter reports disabled instead of
        // throwing.
        return adapter != null && adapter.isEnabled();
    }
}
