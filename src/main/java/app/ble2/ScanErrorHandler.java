/*
 * Scan error consumer that logs the throwable and posts it on the default EventBus. It is posted
 * as a MessageEvent of type SCAN_ERROR with the throwable as message, so MessageEvent subscribers
 * learn of the failure. It keeps no state.
 */
package app.ble2;

import app.bus.event.MessageEvent;
import app.util.AppLogger;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class ScanErrorHandler implements Consumer {
    public static final ScanErrorHandler INSTANCE = new ScanErrorHandler();

    public ScanErrorHandler() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        ConnectionStateManager.Companion companion = ConnectionStateManager.Companion;
        AppLogger.log(Intrinsics.stringPlus("ble 搜索蓝牙出错  ", th));
        EventBus eventBus = EventBus.getDefault();
        Intrinsics.checkNotNullExpressionValue(th, "it");
        eventBus.post(new MessageEvent("SCAN_ERROR", th));
    }
}
