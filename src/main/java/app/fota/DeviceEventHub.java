/*
 * Process-wide broadcaster that fans device and firmware-update events out to every registered
 * DeviceEventListener. getInstance() creates the single hub under a static lock. Listeners live in
 * a ConcurrentHashMap keyed by string, and each notify method walks its values and calls one
 * listener callback. Errors reach listeners as enum ordinals plus a message, via notifyError or
 * notifyErrorDetail.
 */
package app.fota;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.log.Logger;

public class DeviceEventHub {
    public static DeviceEventHub instance;
    public static Object lock = new Object();

    /**
     * Logger.instance captured at construction; notifyErrorDetail throws NullPointerException if
     * it was null.
     */
    public Logger state;
    /**
     * Weakly consistent iteration lets listeners be added or removed while a notification runs,
     * without ConcurrentModificationException.
     */
    public ConcurrentHashMap<String, DeviceEventListener> listeners;


    public DeviceEventHub() {
        this.state = Logger.instance;
        listeners = new ConcurrentHashMap<>();
    }

    public static DeviceEventHub getInstance() {
        synchronized (lock) {
            // Creation happens inside the lock, so concurrent first calls still produce one hub.
            if (instance == null) instance = new DeviceEventHub();
        }
        return instance;
    }
    public void notifyCommandReceived(byte command, String data) {
        for(DeviceEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onCommandReceived(command, data);
            }
        }
    }

    public void notifyError(FotaCommand command, FotaResult result) {
        // Uses the result's string form as the message, then delegates to notifyErrorDetail.
        String message = String.valueOf(result);
        notifyErrorDetail(command, result, message);
    }

    public void notifyCommandReply(byte command, String reply) {
        for(DeviceEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onCommandReply(command, reply);
            }
        }
    }

    public void notifyErrorDetail(FotaCommand command, FotaResult result, String message) {
        Logger logger  = this.state;
        Objects.requireNonNull(logger);
        for(DeviceEventListener listener : listeners.values()) {
            if (listener != null) {
                // The ordinals depend on enum declaration order; a null command or result throws
                // only once a listener is being called.
                listener.onErrorDetail(command.ordinal(), result.ordinal(), message);
            }
        }
    }

    public void notifyMessage(String message) {
        for(DeviceEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onMessage(message);
            }
        }
    }
}
