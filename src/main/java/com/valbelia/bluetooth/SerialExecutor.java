package com.valbelia.bluetooth;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs posted work one task at a time, in order, on the SDK's background thread.
 */
public class SerialExecutor<T> extends MainThreadPoster<T> {
    /**
     * One background thread is shared by every SerialExecutor, so all their work runs in a single
     * ordered queue.
     */
    private static Looper looper;

    /**
     * Synchronized, so simultaneous first calls start only one thread.
     */
    private static synchronized Looper backgroundLooper() {
        if (looper == null) {
            HandlerThread thread = new HandlerThread("kct-serial");
            thread.start();
            looper = thread.getLooper();
        }
        return looper;
    }

    public SerialExecutor(T owner) {
        super(backgroundLooper(), owner);
    }
}
