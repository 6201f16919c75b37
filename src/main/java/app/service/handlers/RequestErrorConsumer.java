package app.service.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

import r.t.c.Intrinsics;

/**
 * Logs a failed request; it posts no event.
 */
public final class RequestErrorConsumer implements q.a.n0.g<Throwable> {
    public static final RequestErrorConsumer instance = new RequestErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        Throwable th2 = th;
        BleService.Companion companion = BleService.companion;
        AppLogger.instance.info(Intrinsics.k("请求失败 ", th2));
    }
}
