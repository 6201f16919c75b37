package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

import r.t.c.Intrinsics;

import v.a.a.EventBus;

/**
 * When fetching the server time fails, logs the error and posts FIRMWARE_UPDATE_END with false so
 * waiting screens stop.
 */
public final class TimeFetchErrorConsumer implements q.a.n0.g<Throwable> {
    public static final TimeFetchErrorConsumer instance = new TimeFetchErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        Throwable th2 = th;
        BleService.Companion companion = BleService.companion;
        AppLogger.instance.info(Intrinsics.k("getServiceTime: 服务器返回时间失败 ", th2));
        EventBus.b().g(new MessageEvent("FIRMWARE_UPDATE_END", Boolean.FALSE));
    }
}
