/*
 * Stateless RxJava action, shared through INSTANCE, that only logs a fixed message when it runs.
 */
package app.sport.listeners;

import app.util.AppLogger;

public final class TimerFinishedRunnable implements io.reactivex.functions.Action {

    public static final TimerFinishedRunnable INSTANCE = new TimerFinishedRunnable();

    @Override
    public final void run() {
        AppLogger.log("\u8ba1\u65f6\u5b8c\u6210");
    }
}
