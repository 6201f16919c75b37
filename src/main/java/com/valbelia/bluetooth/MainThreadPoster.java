package com.valbelia.bluetooth;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler on a given looper that belongs to an owner object; it holds the owner weakly, so a
 * pending message does not keep a closed connection or transfer alive.
 */
public class MainThreadPoster<T> extends Handler {
    /**
     * Held weakly, so queued messages do not keep the owner reachable.
     */
    private final WeakReference<T> owner;

    public MainThreadPoster(Looper looper, T owner) {
        // Messages and posted runnables run on this looper's thread.
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

}
