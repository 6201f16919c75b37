package app.ble;

import app.ble.profile.ProfileConfig;
import app.log.Logger;

/**
 * A link to the watch that the connection code drives: connect to a profile, write, close, and
 * keep retrying a lost link. Methods answer 0 (or GATT_SUCCESS) on success, else an error code.
 */
public abstract class BaseController {
    /**
     * One shared logger for every controller.
     */
    public Logger logger = Logger.instance;

    /** Whether the device must be bonded before connect. */
    public abstract boolean needsPairing();

    public abstract int connect(ProfileConfig config);

    public abstract int close();

    public abstract int write(byte[] value);

    /** Logs that the device is not connected and answers the code for it. */
    public abstract int reportNotConnected();

    /**
     * Reconnect attempts for a lost link run between startRetry and stopRetry.
     */
    public abstract void startRetry();

    public abstract void stopRetry();
}
