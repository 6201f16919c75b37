/*
 * Error callback for the server time request. It logs the throwable and posts FIRMWARE_UPDATE_END
 * with false, the same end event AppVersionRequestRunnable sends when watch data is missing.
 */
package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class TimeFetchErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final TimeFetchErrorConsumer instance = new TimeFetchErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        Throwable th2 = th;
        AppLogger.info(Intrinsics.stringPlus("getServiceTime: 服务器返回时间失败 ", th2));
        EventBus.getDefault().post(new MessageEvent("FIRMWARE_UPDATE_END", Boolean.FALSE));
    }
}
