/*
 * Completion action bound to one ConnectionStateManager: when run, it logs and calls stopScan on
 * that manager, so a finished scan stream also stops the manager's scan.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class StopScanAction implements Action {
    public final ConnectionStateManager owner;

    public StopScanAction(ConnectionStateManager bleDeviceManager) {
        this.owner = bleDeviceManager;
    }

    @Override
    public final void run() {
        ConnectionStateManager bleDeviceManager = this.owner;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        AppLogger.log("scanAllDevice: doOnComplete  stopScanDevice");
        bleDeviceManager.stopScan();
    }
}
