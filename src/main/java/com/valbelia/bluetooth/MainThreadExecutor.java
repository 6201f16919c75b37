package com.valbelia.bluetooth;

import android.os.Looper;

/** Runs posted work on the main (UI) thread. */
public class MainThreadExecutor<T> extends MainThreadPoster<T> {
    public MainThreadExecutor(T owner) {
        // Bound to the main looper, so posted work and messages run on the UI thread.
        super(Looper.getMainLooper(), owner);
    }
}
