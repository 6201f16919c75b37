/*
 * Error consumer for a scan stream; it casts the value to Throwable and takes no further action.
 */
package app.ble2;

import io.reactivex.functions.Consumer;

public final class ScanErrorConsumer implements Consumer {
    public static final ScanErrorConsumer INSTANCE = new ScanErrorConsumer();

    @Override
    public final void accept(Object p0) {
        Throwable error = (Throwable) p0;
        ConnectionStateManager.Companion companion = ConnectionStateManager.Companion;
    }
}
