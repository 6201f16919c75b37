/*
 * Subscribe callback for the rescan stream that only logs the subscribing thread's name. The
 * Disposable it receives is not kept anywhere, and the shared INSTANCE has no state.
 */
package app.ble2;

import app.util.AppLogger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ReScanSubscribeHandler implements Consumer {
    public static final ReScanSubscribeHandler INSTANCE = new ReScanSubscribeHandler();

    public ReScanSubscribeHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Disposable disposable = (Disposable) obj;
        ConnectionStateManager.Companion companion = ConnectionStateManager.Companion;
        AppLogger.log(Intrinsics.stringPlus("reScanDevice: doOnSubscribe scanDisposable thread : ", Thread.currentThread().getName()));
    }
}
