/*
 * Collects unique scan results for the manager: each result that has a device is compared by MAC
 * address against scanResults, and only unseen addresses are appended and passed to a
 * ScanResultTask on the thread pool.
 */
package app.ble2;

import app.util.ThreadPoolManager;
import com.polidea.rxandroidble2.scan.ScanResult;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ScanResultHandler implements Consumer<ScanResult> {
    public final ConnectionStateManager owner;

    public ScanResultHandler(ConnectionStateManager bleDeviceManager) {
        this.owner = bleDeviceManager;
    }

    @Override
    public final void accept(ScanResult scanResult) {
        ConnectionStateManager bleDeviceManager = this.owner;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        if (scanResult.getBleDevice() != null) {
            boolean found = false;
            // A linear search over every stored result; the loop does not stop at a match, which
            // affects only speed, not the outcome.
            for (ScanResult bleDevice : bleDeviceManager.scanResults) {
                if (Intrinsics.areEqual(bleDevice.getBleDevice().getMacAddress(), scanResult.getBleDevice().getMacAddress())) {
                    found = true;
                }
            }
            if (!found) {
                bleDeviceManager.scanResults.add(scanResult);
                Intrinsics.checkNotNullExpressionValue(scanResult, "scanResult");
                // A repeated address, such as a second advertisement from the same device, never
                // reaches this task.
                ThreadPoolManager.SingletonHolder.instance.execute("scanDevice", new ScanResultTask(bleDeviceManager, scanResult));
            }
        }
    }
}
