/*
 * Logs a failed server time request together with the throwable's text. It writes no time value.
 * One stateless INSTANCE serves every use.
 */
package app.firmware;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class RequestTimeoutErrorHandler implements Consumer {
    public static final RequestTimeoutErrorHandler INSTANCE = new RequestTimeoutErrorHandler();

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast assumes the stream delivers only Throwable values to this consumer.
        Throwable th = (Throwable) obj;
        int i = FirmwareUpdateActivity.defaultFlag;
        AppLogger.debug(Intrinsics.stringPlus("请求时间失败 ", th));
    }
}
