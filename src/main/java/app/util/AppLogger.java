package app.util;

import android.util.Log;

/**
 * The app's log facade: every call goes to android.util.Log under one tag (or the tag given).
 * Verbose levels (log, info, debug) are written only while debug output is on; warn and error
 * are always written. AppApplciation turns debug output on for debuggable builds.
 */
public final class AppLogger {
    private static final String TAG = "AppLogger";
    /**
     * Off by default, so verbose calls write nothing until setDebug(true). Volatile, so all
     * threads see the switch.
     */
    private static volatile boolean debug = false;

    private AppLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(Object msg) {
        if (debug) {
            // String.valueOf turns a null msg into "null" instead of throwing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, Object msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Logs at an android.util.Log priority (Log.DEBUG, Log.WARN, ...); below WARN only in debug. */
    public static void log(int priority, String tag, Object msg) {
        // Log.WARN and above (WARN, ERROR, ASSERT) are written even with debug off; Log.INFO, for
        // example, is dropped.
        if (debug || priority >= Log.WARN) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void info(Object msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void info(String tag, Object msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(Object msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String tag, Object msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        // Also writes the throwable's stack trace, whatever the debug setting.
        Log.e(TAG, msg, t);
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
