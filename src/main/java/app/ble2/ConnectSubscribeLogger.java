/*
 * Subscribe hook for the paired-device scan that logs the name of the thread the subscription
 * starts on and does nothing else.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ConnectSubscribeLogger implements Consumer {
    public static final ConnectSubscribeLogger INSTANCE = new ConnectSubscribeLogger();

    @Override
    public final void accept(Object p0) {
        Disposable disposable = (Disposable) p0;
        ConnectionStateManager.Companion companion = ConnectionStateManager.Companion;
        AppLogger.info("connectPairedDevice: doOnSubscribe scanDisposable thread : " + Thread.currentThread().getName());
    }
}
