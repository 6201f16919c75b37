/*
 * Broadcaster for firmware-transfer events that calls every TransferListener held in a
 * ConcurrentHashMap keyed by string. Each notify method maps one transfer event to one callback:
 * start, error, per-target progress and completion, with completion delivered through onComplete.
 */
package app.fota;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.fota.model.FotaResult;
import app.log.Logger;
import device.protocol.target.Target;

public class TransferCallbackHub {
    public static TransferCallbackHub instance;
    public static Object lock = new Object();

    /**
     * Logger.instance taken at construction; notifyError and notifyStart throw
     * NullPointerException if it was null.
     */
    public Logger state;
    public ConcurrentHashMap<String, TransferListener> listeners;

    public TransferCallbackHub() {
        this.state = Logger.instance;
        listeners = new ConcurrentHashMap<>();
    }

    public void notifyError(FotaResult result) {
        Logger logger = this.state;
        String.valueOf(result);
        Objects.requireNonNull(logger);
        for(TransferListener listener : listeners.values()) {
            if (listener != null) {
                // This hub always sends error code 31; the reason is the FotaResult ordinal, so it
                // shifts if that enum is reordered.
                listener.onError(31, result.ordinal());
            }
        }
    }

    public void notifyStart() {
        Logger logger = this.state;
        Objects.requireNonNull(logger);
        for(TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void notifyProgress(Target target, int value) {
        for(TransferListener listener : listeners.values()) {
            if (listener != null) {
                // Sends the Target ordinal rather than getCode(); the two are equal (0, 1 and 2)
                // as Target is declared now.
                listener.onBlockProgress(target.ordinal(), value);
            }
        }
    }

    public void notifyStop() {
        for(TransferListener listener : listeners.values()) {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }
}
