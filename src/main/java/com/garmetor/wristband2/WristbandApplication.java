package com.garmetor.wristband2;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the wristband SDK part (written from its caller, AppApplciation.onCreate): keeps
 * the application context and the SDK's log switch for the SDK classes.
 */
public final class WristbandApplication {

    /**
     * Stays null until init runs, and getContext returns null before that.
     */
    private static Context context;
    private static boolean debugEnable;

    private WristbandApplication() {
    }

    public static void init(Application application) {
        // The application context is held instead of an activity's, so this static field keeps no
        // screen alive.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
