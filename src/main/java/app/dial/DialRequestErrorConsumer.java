/*
 * Error handler for a dial request that logs the Throwable at debug level after a fixed prefix and
 * does not rethrow it, so the error ends there.
 */
package app.dial;

import app.util.AppLogger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class DialRequestErrorConsumer implements Consumer<Throwable> {
    public static final DialRequestErrorConsumer INSTANCE = new DialRequestErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        AppLogger.debug(Intrinsics.stringPlus("\u8bf7\u6c42\u6d77\u91cf\u8868\u76d8\u5f02\u5e38: ", throwable));
    }
}
