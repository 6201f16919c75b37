/*
 * Error callback for the firmware version request. It logs the throwable and posts
 * FIRMWARE_NO_NEW_VERSION, so listeners handle a failed check the same way as a check that found
 * no update.
 */
package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class FirmwareCheckErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final FirmwareCheckErrorConsumer instance = new FirmwareCheckErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        Throwable th2 = th;
        AppLogger.error(Intrinsics.stringPlus("版本检查错误 ", th2));
        EventBus.getDefault().post(new MessageEvent("FIRMWARE_NO_NEW_VERSION"));
    }
}
