package ble.listener.gatt;

import android.bluetooth.BluetoothDevice;

import ble.model.operation.OperationParam;

/**
 * Listener of link-level events of a watch connection (adapter and discovery flags, device
 * status, classic connection state). Every method does nothing, so a listener overrides only
 * what it needs.
 */
public abstract class GattEventListener {
    /** Bluetooth adapter on/off and whether the change was asked for by this app. */
    public void onStateChanged(boolean enabled, boolean requested) {
    }

    /** Discovery running and whether it is a BLE scan. */
    public void onFlagsChanged(boolean running, boolean ble) {
    }

    /**
     * status and reason are passed on with the device they concern.
     */
    public void onDeviceStatus(BluetoothDevice device, int status) {
    }

    public void onDeviceReason(BluetoothDevice device, int reason) {
    }

    /**
     * The operation and its result arrive together in one OperationParam.
     */
    public void onDeviceOperation(BluetoothDevice device, OperationParam operation) {
    }

    /** Connection state of a classic (BR/EDR) device, as in BluetoothProfile.STATE_*. */
    public void onConnectionStateChanged(BluetoothDevice device, int state) {
    }
}
