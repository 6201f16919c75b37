/*
 * Stateless task shared through INSTANCE and scheduled by AppLifecycleListener; its run throws
 * NullPointerException if WatchManager.getInstance returns null.
 */
package app.res;

import app.ble2.WatchManager;
import app.util.ScheduledTimer;

import java.util.Objects;

public final class StartupTask implements ScheduledTimer.Task {
    public static final StartupTask INSTANCE = new StartupTask();

    @Override // app.util.ScheduledTimer.Task
    public final void run() {
        // Makes sure the watch manager instance exists.
        Objects.requireNonNull(WatchManager.Companion.getInstance());
    }
}
