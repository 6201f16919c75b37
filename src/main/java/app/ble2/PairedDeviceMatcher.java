/*
 * Consumer for each result of the paired-device scan. It compares the result's MAC with the wanted
 * address and, on a match, sets searched, parses the result and either connects the device or
 * signals a mismatch, then disposes the scan subscription. searched is a mutable Ref, so the value
 * set here can be seen by any other holder of the same Ref.
 */
package app.ble2;

import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.polidea.rxandroidble2.scan.ScanResult;

import app.helpers.CommonHelpers;
import app.util.AppLogger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import org.greenrobot.eventbus.EventBus;

public final class PairedDeviceMatcher implements Consumer {
    public final String address;
    public final Ref.BooleanRef searched;
    public final ConnectionStateManager manager;
    public PairedDeviceMatcher(String address, Ref.BooleanRef searched, ConnectionStateManager manager) {
        this.address = address;
        this.searched = searched;
        this.manager = manager;
    }

    @Override
    public final void accept(Object p0) {
        String addressStr = address;
        Ref.BooleanRef searched = this.searched;
        ConnectionStateManager manager = this.manager;
        ScanResult it = (ScanResult) p0;
        Intrinsics.checkNotNullParameter(addressStr, "$addressStr");
        Intrinsics.checkNotNullParameter(searched, "$searched");
        Intrinsics.checkNotNullParameter(manager, "this$0");

        AppLogger.info("connectPairedDevice: onNext 设备 " + it.getBleDevice().getName() + "  address " + it.getBleDevice().getMacAddress() + ' ');
        String deviceAddr = it.getBleDevice().getMacAddress();

        // Results with a null or empty MAC are skipped; the comparison is plain String equality,
        // so case must match exactly.
        if (!((deviceAddr == null || deviceAddr.length() == 0))) {
            if (Intrinsics.areEqual(addressStr, deviceAddr)) {
                // Set before parsing, so the match counts as found even when the device type turns
                // out to be unknown.
                searched.element = true;
                AppLogger.info("connectPairedDevice: searched = " + Boolean.TRUE);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                BluetoothDeviceInfo bluetoothDeviceInfo = manager.parseScanResult(it);
                AppLogger.info("connectPairedDevice: bluetoothDeviceInfo " + bluetoothDeviceInfo + ' ');
                // A device that parses as "DEVICE_UNKNOWN" is not connected; instead the
                // "scan_device_mismatch" tag and the default EventBus go to
                // CommonHelpers.setListenerWithTag.
                if (!Intrinsics.areEqual(bluetoothDeviceInfo.getDeviceType(), "DEVICE_UNKNOWN")) {
                    manager.connectBle(bluetoothDeviceInfo);
                } else {
                    CommonHelpers.setListenerWithTag("scan_device_mismatch", EventBus.getDefault());
                }
                // Disposing runs in both branches and stops further results; if scanSubscription
                // is still null, nothing is disposed and later results can match again.
                Disposable disposable = manager.scanSubscription;
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }

    }
}
