/*
 * Builds the one-line device description used in log messages, and shows less when the app may not
 * read device details.
 */
package ble.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Describes a device for the logs: name (when readable), address, type and bond state.
 */
public final class BleDeviceUtil {

    private BleDeviceUtil() {
    }

    @SuppressLint("MissingPermission")
    public static String printDevice(Context context, BluetoothDevice device) {
        // A null device yields the text "null", so callers can log without checking first.
        if (device == null) {
            return "null";
        }
        // Since Android 12 (API S), reading name, type and bond state needs BLUETOOTH_CONNECT.
        // Older versions need no check.
        boolean allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        if (!allowed) {
            // Without the permission only the address is shown.
            return device.getAddress();
        }
        return device.getName() + "(" + device.getAddress() + ") type=" + device.getType() + " bond=" + device.getBondState();
    }
}
