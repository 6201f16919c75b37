/*
 * Finally action for the device scan stream. It releases the manager's scan subscription and nulls
 * the field. Unlike the rescan and paired-device variants, it leaves retrySubscription untouched.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class ScanDeviceFinallyAction implements Action {
    public final ConnectionStateManager manager;

    public ScanDeviceFinallyAction(ConnectionStateManager bleDeviceManager) {
        this.manager = bleDeviceManager;
    }

    @Override
    public final void run() {
        ConnectionStateManager bleDeviceManager = this.manager;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        AppLogger.log("scanDevice doFinally ");
        bleDeviceManager.releaseScanSubscription();
        bleDeviceManager.scanSubscription = null;
    }
}
