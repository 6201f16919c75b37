package app.ble2;

import app.util.AppLogger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

/**
 * Clears the scan subscription when the rescan ends, then disposes any pending retry subscription.
 */
public final class ReScanFinallyAction implements Action {
    public final BleDeviceManager manager;

    public ReScanFinallyAction(BleDeviceManager bleDeviceManager) {
        this.manager = bleDeviceManager;
    }

    @Override
    public final void run() {
        BleDeviceManager bleDeviceManager = this.manager;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        AppLogger.instance.log(Intrinsics.stringPlus("reScanDevice: doFinally scanDisposable thread : ", Thread.currentThread().getName()));
        bleDeviceManager.releaseScanSubscription();
        bleDeviceManager.scanSubscription = null;
        Disposable retrySubscription = bleDeviceManager.retrySubscription;
        if (retrySubscription != null) {
            retrySubscription.dispose();
        }
    }
}
