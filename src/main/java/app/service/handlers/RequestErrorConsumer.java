/*
 * Error callback that only logs the throwable at info level; it posts no event and changes no
 * state, so the failed request simply ends.
 */
package app.service.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;

public final class RequestErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final RequestErrorConsumer instance = new RequestErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        Throwable th2 = th;
        AppLogger.info(Intrinsics.stringPlus("请求失败 ", th2));
    }
}
