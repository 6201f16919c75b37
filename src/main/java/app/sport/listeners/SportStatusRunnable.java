/*
 * Stateless timer task, shared through INSTANCE, that sends sport control code 2 through the
 * current connection manager when it runs.
 */
package app.sport.listeners;

import app.ble2.ConnectionStateManager;
import app.util.ScheduledTimer;

public final class SportStatusRunnable implements ScheduledTimer.Task {

    public static final SportStatusRunnable INSTANCE = new SportStatusRunnable();

    @Override
    public final void run() {
        ConnectionStateManager.Companion.getInstance().controlSport(2);
    }
}
