/*
 * Builds one shared instance lazily, and its constructor resolves the five level methods once. The
 * static helpers forward to that instance, with the two-argument forms passing a null Throwable.
 * Each level is resolved on its own, so a level whose method is missing falls back to
 * android.util.Log while the others still go through reflection. When the reflected call itself
 * throws, the exception is swallowed and the message is dropped rather than sent to
 * android.util.Log.
 */
package com.valbelia.command;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Routes log calls to the static v/d/i/w/e methods of com.valbelia.bluetooth.utils.Log when they can be
 * found by reflection, and to android.util.Log otherwise.
 */
public class SdkLogProxy {

    private static final String TAG = "h";
    /**
     * volatile makes the fully built instance visible to other threads under the double-checked
     * locking in getInstance.
     */
    private static volatile SdkLogProxy instance = null;

    private Method verboseMethod;
    private Method debugMethod;
    private Method infoMethod;
    private Method warnMethod;
    private Method errorMethod;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SdkLogProxy getInstance() {
        if (instance == null) {
            synchronized (SdkLogProxy.class) {
                if (instance == null) {
                    instance = new SdkLogProxy();
                }
            }
        }
        return instance;
    }

    /**
     * If the class cannot be loaded, all five fields stay null, so every call takes the
     * android.util.Log path; the failure is logged once at verbose level.
     */
    private SdkLogProxy() {
        try {
            Class<?> sdkLogClass = Class.forName("com.valbelia.bluetooth.utils.Log");
            verboseMethod = findLogMethod(sdkLogClass, "v");
            debugMethod = findLogMethod(sdkLogClass, "d");
            infoMethod = findLogMethod(sdkLogClass, "i");
            warnMethod = findLogMethod(sdkLogClass, "w");
            errorMethod = findLogMethod(sdkLogClass, "e");
        } catch (Exception e) {
            Log.v(TAG,
                    "cannot take sdk log class: "
                            + e.getMessage());
        }
    }

    /**
     * Needs a declared method with exactly the parameters (String, String, Throwable).
     * setAccessible lets a non-public one be called, and any failure returns null after a verbose
     * log.
     */
    private static Method findLogMethod(Class<?> sdkLogClass, String name) {
        try {
            Method method = sdkLogClass.getDeclaredMethod(name, String.class, String.class, Throwable.class);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            Log.v(TAG, "cannot take sdk log." + name + " method", e);
        }
        return null;
    }

    public static void debug(String tag, String msg) {
         debug2(tag, msg, null);
    }

    public static void error(String tag, String msg) {
        error2(tag, msg, null);
    }

    public static void info(String tag, String msg) {
        info2(tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        verbose2(tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        warn2(tag, msg, null);
    }

    public static void debug2(String tag, String msg, Throwable tr) {
        SdkLogProxy.getInstance().debug(tag, msg, tr);
    }

    public static void error2(String tag, String msg, Throwable tr) {
        SdkLogProxy.getInstance().error(tag, msg, tr);
    }

    public static void info2(String tag, String msg, Throwable tr) {
        SdkLogProxy.getInstance().info(tag, msg, tr);
    }

    public static void verbose2(String tag, String msg, Throwable tr) {
        SdkLogProxy.getInstance().verbose(tag, msg, tr);
    }

    public static void warn2(String tag, String msg, Throwable tr) {
        SdkLogProxy.getInstance().warn(tag, msg, tr);
    }

    public void debug(String tag, String msg, Throwable tr) {
        if(debugMethod != null) {
            try {
                // The receiver is null because the method is invoked as static; an instance method
                // here would make invoke throw, and the catch below would discard the message.
                debugMethod.invoke(null, tag, msg, tr);
            } catch (Exception e) {
            }
        } else {
            // android.util.Log accepts a null Throwable, so the two-argument helpers reach here
            // and log without a stack trace.
            Log.d(tag, msg, tr);
        }
    }

    public void error(String tag, String msg, Throwable tr) {
        if(errorMethod != null) {
            try {
                errorMethod.invoke(null, tag, msg, tr);
            } catch (Exception e) {
            }
        } else {
            Log.e(tag, msg, tr);
        }
    }

    public void info(String tag, String msg, Throwable tr) {
        if(infoMethod != null) {
            try {
                infoMethod.invoke(null, tag, msg, tr);
            } catch (Exception e) {
            }
        } else {
            Log.i(tag, msg, tr);
        }
    }

    public void verbose(String tag, String msg, Throwable tr) {
        if(verboseMethod != null) {
            try {
                verboseMethod.invoke(null, tag, msg, tr);
            } catch (Exception e) {
            }
        } else {
            Log.v(tag, msg, tr);
        }
    }

    public void warn(String tag, String msg, Throwable tr) {
        if(warnMethod != null) {
            try {
                warnMethod.invoke(null, tag, msg, tr);
            } catch (Exception e) {
            }
        } else {
            Log.w(tag, msg, tr);
        }
    }

}
