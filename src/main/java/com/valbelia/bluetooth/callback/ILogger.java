package com.valbelia.bluetooth.callback;

/** Receives the SDK's log lines; [level] as in android.util.Log. */
public interface ILogger {
    /**
     * level is an android.util.Log priority, such as Log.DEBUG or Log.ERROR.
     */
    void log(int level, String message);
}
