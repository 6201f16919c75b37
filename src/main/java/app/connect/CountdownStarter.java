/*
 * Starts a 15-second scan window on the shared ConnectionStateManager. The previous window's
 * subscription is disposed first. A new one-per-second range of 15 ticks then runs on the io
 * scheduler, with the ScanStarter action run on subscribe and StopScanAction run on completion.
 */
package app.connect;

import app.ble2.ConnectionStateManager;
import app.ble2.ScanStarter;
import app.ble2.StopScanAction;

import com.tellatra.baoswatch.function.connect.ConnectActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class CountdownStarter implements Runnable {
    public static final CountdownStarter INSTANCE = new CountdownStarter();

    @Override
    public final void run() {
        int i = ConnectActivity.classInitTrigger;
        ConnectionStateManager companion = ConnectionStateManager.Companion.getInstance();
        Disposable disposable = companion.retrySubscription;
        // Disposing first makes a repeated run restart the window. The old range never completes,
        // so its StopScanAction does not fire.
        if (disposable != null) {
            disposable.dispose();
        }
        companion.retrySubscription = null;
        Scheduler scheduler = Schedulers.io();
        // intervalRange(0, 15, 0, 1, SECONDS) emits 0 through 14, the first at once, so completion
        // comes about 14 seconds after subscribing.
        companion.retrySubscription = io.reactivex.Flowable.intervalRange(0L, 15L, 0L, 1L, TimeUnit.SECONDS).subscribeOn(scheduler).observeOn(scheduler).doOnSubscribe(new ScanStarter(companion)).doOnComplete(new StopScanAction(companion)).subscribe();
    }
}
