package com.caltenex.ble.color;

import android.util.Log;

/**
 * Log output of the HS firmware tools.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        // All output goes at debug level under one fixed tag, so it can be filtered by that tag.
        Log.d("caltenex", msg);
    }
}
