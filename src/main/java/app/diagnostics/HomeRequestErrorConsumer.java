/*
 * Shared stateless error handler for a permission request started from the home screen; it logs a
 * fixed message and ignores the throwable.
 */
package app.diagnostics;

import app.util.AppLogger;

import io.reactivex.functions.Consumer;

/**
 * 首页权限请求失败
 */
public final class HomeRequestErrorConsumer implements Consumer {
    public static final HomeRequestErrorConsumer INSTANCE = new HomeRequestErrorConsumer();

    @Override
    public final void accept(Object throwable) {
        AppLogger.log("首页请求权限失败");
    }
}
