/*
 * Completion action for the scan timer: it logs the current thread name and then calls stopScan on
 * the manager, so the scan ends when the timer stream completes.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class ScanTimerCompleteAction implements Action {
    public final ConnectionStateManager manager;

    public ScanTimerCompleteAction(ConnectionStateManager connectionStateManager) {
        this.manager = connectionStateManager;
    }

    @Override
    public final void run() {
        ConnectionStateManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        AppLogger.info("connectPairedDevice: doOnComplete scanTimerDisposable thread : " + Thread.currentThread().getName());
        manager.stopScan();
    }
}
