/*
 * Thin wrappers that pass tag and message to android.util.Log at the info, warning and error
 * levels.
 */
package ble.util;

import android.util.Log;

/**
 * Log of the classic-Bluetooth helpers.
 */
public final class BleLog {

    private BleLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
