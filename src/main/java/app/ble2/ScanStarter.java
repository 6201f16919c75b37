/*
 * Subscribe hook that starts a BLE scan for ConnectionStateManager. If the manager already reports
 * scanning, it only empties the collected scanResults. Otherwise it builds scan settings, starts
 * rxBleClient.scanBleDevices with an empty filter and stores the resulting Disposable in
 * manager.scanSubscription, where it can later be disposed. Results, errors and completion go to
 * ScanResultHandler, ScanErrorHandler and SearchDoneAction, and ScanDeviceFinallyAction runs at
 * the end.
 */
package app.ble2;

import com.tellatra.baoswatch.AppApplciation;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import app.util.AppLogger;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import org.reactivestreams.Subscription;

import java.util.Collection;
import java.util.Objects;

public final class ScanStarter implements Consumer {
    public final ConnectionStateManager manager;

    public ScanStarter(ConnectionStateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object p0) {
        ConnectionStateManager manager = this.manager;
        Subscription subscription = (Subscription) p0;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        AppLogger.info("scanAllDevice: doOnSubscribe  scanDevice");
        // A filter built with no criteria matches every advertising device, so filtering happens
        // later in the result handlers.
        ScanFilter scanFilter = new ScanFilter.Builder().build();
        Intrinsics.checkNotNullExpressionValue(scanFilter, "Builder().build()");
        Intrinsics.checkNotNullParameter(scanFilter, "scanFilter");
        AppLogger.info("scanDevice  " + manager.isScanning());
        // While a scan runs, no second scan starts; only the list is emptied, so collection starts
        // over within the current scan.
        if (manager.isScanning()) {
            AppLogger.info("正在搜索中  " + manager.scanResults.size());
            Collection results = manager.scanResults;
            if (!(results == null || results.isEmpty())) {
                manager.scanResults.clear();
            }
        } else {
            Intrinsics.checkNotNullParameter(scanFilter, "scanFilter");
            // LOW_LATENCY is the most aggressive, most power-hungry scan mode; ALL_MATCHES calls
            // back for every advertisement, so one device can appear many times.
            ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build();
            Objects.requireNonNull(AppApplciation.Companion);
            RxBleClient rxBleClient = AppApplciation.rxBleClient;
            // A null client throws UninitializedPropertyAccessException, so the throw null after
            // it is never reached.
            if (rxBleClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rxBleClient");
                throw null;
            }
            Observable<ScanResult> scanObservable = rxBleClient.scanBleDevices(scanSettings, scanFilter);
            Intrinsics.checkNotNullExpressionValue(scanObservable, "AppApplciation.rxBleClient.scanBleDevices(\n            scanSettings,\n            scanFilter\n        )");
            // The scan is subscribed on the io scheduler and results are observed on a newly
            // created thread; doFinally runs ScanDeviceFinallyAction on completion, on error and
            // on dispose.
            manager.scanSubscription = scanObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.newThread()).doFinally(new ScanDeviceFinallyAction(manager)).subscribe(new ScanResultHandler(manager), ScanErrorHandler.INSTANCE, SearchDoneAction.INSTANCE);
        }
    }
}
