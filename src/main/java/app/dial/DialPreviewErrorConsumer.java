/*
 * Stateless error handler for the preview request: it logs a fixed error message and drops the
 * Throwable without rethrowing it.
 */
package app.dial;

import app.util.AppLogger;

import io.reactivex.functions.Consumer;

public final class DialPreviewErrorConsumer implements Consumer<Throwable> {
    public static final DialPreviewErrorConsumer INSTANCE = new DialPreviewErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        AppLogger.error("\u8bf7\u6c42\u8868\u76d8\u9884\u89c8\u56fe\u5931\u8d25\uff01\uff01\uff01");
    }
}
