/*
 * Runnable that turns one ScanResult into a BluetoothDeviceInfo through the manager's
 * parseScanResult and posts it as a "SCAN_RESULT" MessageEvent on the default EventBus. Results
 * that parse as "DEVICE_UNKNOWN" are dropped, so subscribers see only recognized devices. The post
 * is not sticky, so a subscriber that registers later misses it.
 */
package app.ble2;

import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.polidea.rxandroidble2.scan.ScanResult;

import org.greenrobot.eventbus.EventBus;

import app.bus.event.MessageEvent;
import kotlin.jvm.internal.Intrinsics;

public final class ScanResultTask implements Runnable {
    public final ConnectionStateManager manager;
    public final ScanResult scanResult;
    public ScanResultTask(ConnectionStateManager manager, ScanResult scanResult) {

        this.manager=manager ;
        this.scanResult=scanResult;
    }

    @Override
    public final void run() {
        ConnectionStateManager manager = this.manager;
        ScanResult scanResult = this.scanResult;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullExpressionValue(scanResult, "scanResult");
        BluetoothDeviceInfo deviceInfo = manager.parseScanResult(scanResult);
        if (!Intrinsics.areEqual(deviceInfo.getDeviceType(), "DEVICE_UNKNOWN")) {
            EventBus.getDefault().post(new MessageEvent("SCAN_RESULT", deviceInfo));
        }
    }
}
