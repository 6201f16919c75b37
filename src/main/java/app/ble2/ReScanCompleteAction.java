/*
 * Completion callback for the re-scan stream that only logs the name of the thread it runs on; the
 * single INSTANCE is shared.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class ReScanCompleteAction implements Action {
    public static final ReScanCompleteAction INSTANCE = new ReScanCompleteAction();

    @Override
    public final void run() {
        AppLogger.log(Intrinsics.stringPlus("reScanDevice: onComplete scanDisposable thread : ", Thread.currentThread().getName()));
    }
}
