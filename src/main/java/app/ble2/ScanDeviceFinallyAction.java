package app.ble2;

import app.util.AppLogger;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

/**
 * Clears the scan subscription when the scan ends. Unlike the rescan path, it does not touch the
 * retry subscription.
 */
public final class ScanDeviceFinallyAction implements Action {
    public final BleDeviceManager manager;

    public ScanDeviceFinallyAction(BleDeviceManager bleDeviceManager) {
        this.manager = bleDeviceManager;
    }

    @Override
    public final void run() {
        BleDeviceManager bleDeviceManager = this.manager;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        AppLogger.instance.log("scanDevice doFinally ");
        bleDeviceManager.releaseScanSubscription();
        bleDeviceManager.scanSubscription = null;
    }
}
