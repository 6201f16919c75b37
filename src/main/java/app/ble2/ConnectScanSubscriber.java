/*
 * Starts a BLE scan when an upstream subscription begins, searching for a previously paired device
 * by address. The incoming Subscription itself is not used; the callback builds scan settings,
 * takes the app-wide RxBleClient and subscribes to its scan stream. The resulting Disposable is
 * stored in ConnectionStateManager.scanSubscription, where other code such as ReScanResultHandler
 * can dispose it to stop the scan.
 */
package app.ble2;

import app.util.AppLogger;
import com.tellatra.baoswatch.AppApplciation;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ConnectScanSubscriber implements Consumer<org.reactivestreams.Subscription> {
    public final ConnectionStateManager this$0;
    public final String $addressStr;
    /**
     * Mutable flag passed on to PairedDeviceMatcher; because it is a Ref, any change made there is
     * seen by the code that created it.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef $searched;

    public ConnectScanSubscriber(ConnectionStateManager bleDeviceManager, String addressStr, kotlin.jvm.internal.Ref.BooleanRef searched) {
        this.this$0 = bleDeviceManager;
        this.$addressStr = addressStr;
        this.$searched = searched;
    }

    @Override
    public final void accept(org.reactivestreams.Subscription subscription) {
        ConnectionStateManager bleDeviceManager = this.this$0;
        String addressStr = this.$addressStr;
        kotlin.jvm.internal.Ref.BooleanRef searched = this.$searched;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        Intrinsics.checkNotNullParameter(addressStr, "$addressStr");
        Intrinsics.checkNotNullParameter(searched, "$searched");
        AppLogger.log(Intrinsics.stringPlus("connectPairedDevice: doOnSubscribe scanTimerDisposable thread : ", Thread.currentThread().getName()));
        // An empty builder gives a filter with no criteria, so every advertising device is
        // reported; picking the target is left to PairedDeviceMatcher, which receives the address.
        ScanFilter scanFilter = new ScanFilter.Builder().build();
        Intrinsics.checkNotNullExpressionValue(scanFilter, "Builder().build()");
        Intrinsics.checkNotNullParameter(scanFilter, "scanFilter");
        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(2).setCallbackType(1).build();
        Objects.requireNonNull(AppApplciation.Companion);
        RxBleClient rxBleClient = AppApplciation.rxBleClient;
        // If the client was never assigned, no scan starts and an
        // UninitializedPropertyAccessException is thrown instead.
        if (rxBleClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rxBleClient");
            throw null;
        }
        Observable<ScanResult> scanObservable = rxBleClient.scanBleDevices(scanSettings, scanFilter);
        Intrinsics.checkNotNullExpressionValue(scanObservable, "AppApplciation.rxBleClient.scanBleDevices(\n            scanSettings,\n            scanFilter\n        )");
        // Results are observed on the io scheduler and the subscription runs on a new thread;
        // errors go to ScanErrorConsumer, completion to a no-op action, and ScanFinallyAction runs
        // on any termination.
        bleDeviceManager.scanSubscription = scanObservable.observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).doOnSubscribe(ConnectSubscribeLogger.INSTANCE).doFinally(new ScanFinallyAction(bleDeviceManager)).subscribe(new PairedDeviceMatcher(addressStr, searched, bleDeviceManager), ScanErrorConsumer.INSTANCE, EmptyCompleteAction.INSTANCE);
    }
}
