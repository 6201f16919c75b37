package com.valbelia.bluetooth.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

/**
 * Bonding helpers: start or remove a bond and read its state.
 */
@SuppressLint("MissingPermission")
public final class BondUtils {

    private static final String TAG = "BondUtils";

    private BondUtils() {
    }

    /**
     * False for null, and false while the device is still bonding; checkBondState also accepts
     * bonding.
     */
    public static boolean isBonded(@Nullable BluetoothDevice device) {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * True when bonded or bonding, so a connect can go ahead while the system finishes pairing.
     */
    public static boolean checkBondState(@Nullable BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        int state = device.getBondState();
        return state == BluetoothDevice.BOND_BONDED || state == BluetoothDevice.BOND_BONDING;
    }

    public static boolean createBond(@Nullable BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        // Any throwable is logged and reported as false, so callers only ever see the boolean.
        try {
            return device.createBond();
        } catch (Throwable t) {
            Log.w(TAG, "createBond: " + t.getMessage());
            return false;
        }
    }

    /**
     * Calls the hidden BluetoothDevice.removeBond(); false when the device is not bonded or the
     * call is refused.
     */
    public static boolean removeBond(@Nullable BluetoothDevice device) {
        // With no bond there is nothing to remove, so the hidden method is not called.
        if (device == null || device.getBondState() == BluetoothDevice.BOND_NONE) {
            return false;
        }
        try {
            // removeBond is not public API and is found by reflection; if the lookup or the call
            // throws, the method returns false.
            Method m = device.getClass().getMethod("removeBond");
            Object result = m.invoke(device);
            // A null or non-Boolean result counts as a refusal.
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable t) {
            Log.w(TAG, "removeBond: " + t.getMessage());
            return false;
        }
    }
}
