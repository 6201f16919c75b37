package com.garmetor.wristband2.utils;

import android.util.Log;

/**
 * Warnings of the wristband SDK part.
 */
public final class WristbandLog {
    private static final String TAG = "Wristband";

    private WristbandLog() {
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(Throwable e, String msg) {
        Log.w(TAG, msg, e);
    }
}
