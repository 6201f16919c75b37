package app.sport.listeners;

import app.ble2.BleDeviceManager;
import app.util.ScheduledTimer;

/**
 * Sets the device sport status to 2; scheduled after a pause.
 */
public final class SportStatusRunnable implements ScheduledTimer.Task {

    public static final SportStatusRunnable INSTANCE = new SportStatusRunnable();

    @Override
    public final void run() {
        BleDeviceManager.Companion.getInstance().setSportStatus(2);
    }
}
