package com.realsil.sdk.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Realtek's SDK core (com.realsil.sdk.core, not served on Maven Central): takes the
 * SDK's log settings and prints the SDK's log by them.
 */
public final class RtkCore {

    private static RtkConfigure configure = new RtkConfigure.Builder().build();

    private RtkCore() {
    }

    public static void initialize(Context context, RtkConfigure configure) {
        RtkCore.configure = configure;
    }

    /** Prints one line of the SDK's log under the set tag; debug lines only when debug is on. */
    public static void log(int priority, String message) {
        RtkConfigure c = configure;
        if (c.printLog && (priority > Log.DEBUG || c.debugEnabled)) {
            Log.println(priority, c.logTag, message);
        }
    }
}
