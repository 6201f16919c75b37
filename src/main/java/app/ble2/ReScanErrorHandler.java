/*
 * Error consumer for the rescan stream. It logs only the name of the thread that delivered the
 * error, and the shared INSTANCE keeps no state.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ReScanErrorHandler implements Consumer {
    public static final ReScanErrorHandler INSTANCE = new ReScanErrorHandler();

    public ReScanErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        ConnectionStateManager.Companion companion = ConnectionStateManager.Companion;
        AppLogger.log(Intrinsics.stringPlus("reScanDevice: onError scanDisposable thread : ", Thread.currentThread().getName()));
    }
}
