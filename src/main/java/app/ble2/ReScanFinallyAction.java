/*
 * Cleanup that runs when the rescan stream ends, whether by completion, error or disposal. It
 * releases the manager's scan subscription, clears that field, and disposes the retry subscription
 * if one exists.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class ReScanFinallyAction implements Action {
    public final ConnectionStateManager manager;

    public ReScanFinallyAction(ConnectionStateManager bleDeviceManager) {
        this.manager = bleDeviceManager;
    }

    @Override
    public final void run() {
        ConnectionStateManager bleDeviceManager = this.manager;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        AppLogger.log(Intrinsics.stringPlus("reScanDevice: doFinally scanDisposable thread : ", Thread.currentThread().getName()));
        bleDeviceManager.releaseScanSubscription();
        // The field is nulled after releaseScanSubscription, so the manager no longer references
        // the finished scan.
        bleDeviceManager.scanSubscription = null;
        Disposable retrySubscription = bleDeviceManager.retrySubscription;
        // The retry subscription is disposed but not nulled, so the field still holds the disposed
        // object afterwards.
        if (retrySubscription != null) {
            retrySubscription.dispose();
        }
    }
}
