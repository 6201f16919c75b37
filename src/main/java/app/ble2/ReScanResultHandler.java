/*
 * Handles each result of a re-scan for one known device. Results without an address or a name are
 * ignored, and a result whose address equals the stored BLE address is bound through the manager's
 * current device manager. After a match it disposes the manager's scan subscription and marks the
 * manager as connecting.
 */
package app.ble2;

import app.base.callback.DeviceManager;
import app.util.AppLogger;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.polidea.rxandroidble2.scan.ScanResult;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ReScanResultHandler implements Consumer<ScanResult> {
    public final DeviceInfo $deviceInfo;
    public final ConnectionStateManager this$0;

    public ReScanResultHandler(DeviceInfo deviceInfo, ConnectionStateManager bleDeviceManager) {
        this.$deviceInfo = deviceInfo;
        this.this$0 = bleDeviceManager;
    }

    @Override
    public final void accept(ScanResult scanResult) {
        DeviceInfo deviceInfo = this.$deviceInfo;
        ConnectionStateManager bleDeviceManager = this.this$0;
        Intrinsics.checkNotNullParameter(deviceInfo, "$deviceInfo");
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        String macAddress = scanResult.getBleDevice().getMacAddress();
        // Used as a flag: 1 means the result had a null or empty address.
        int emptyAddress = 0;
        if (macAddress == null || macAddress.length() == 0) {
            emptyAddress = 1;
        }
        // Nameless devices are skipped even when their address would match.
        if (emptyAddress == 0 && scanResult.getBleDevice().getName() != null) {
            AppLogger.log("reScanDevice: onNext 设备 " + scanResult.getBleDevice().getName() + "  address " + scanResult.getBleDevice().getMacAddress() + ' ');
            if (Intrinsics.areEqual(deviceInfo.getBleAddress(), macAddress)) {
                AppLogger.log("reScanDevice: 搜索到指定设备 " + scanResult.getBleDevice().getName() + "  address " + scanResult.getBleDevice().getMacAddress() + ' ');
                // getManager() is called when no manager is set, and currentManager is re-read and
                // null-checked afterwards.
                if (bleDeviceManager.currentManager == null) {
                    bleDeviceManager.getManager();
                }
                DeviceManager deviceManager = bleDeviceManager.currentManager;
                if (deviceManager != null) {
                    Intrinsics.checkNotNullExpressionValue(scanResult, "it");
                    String deviceType = deviceInfo.getDeviceType();
                    // Builds the device info from the scan result and the stored device type; the
                    // false and the three nulls are passed as given.
                    deviceManager.bindDevice(new BluetoothDeviceInfo(scanResult, deviceType, false, null, null, null));
                }
                // Disposing stops the scan so later results for this address are not bound again;
                // this step and setConnecting run even when no device manager was found.
                Disposable scanSubscription = bleDeviceManager.scanSubscription;
                if (scanSubscription != null) {
                    scanSubscription.dispose();
                }
                bleDeviceManager.setConnecting(true);
            }
        }
    }
}
