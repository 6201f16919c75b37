package app.diagnostics;

import app.util.AppLogger;

import q.a.n0.Consumer;

/**
 * 首页权限请求失败
 */
public final class HomeRequestErrorConsumer implements Consumer {
    /**
     * Stateless shared instance; the error is not logged.
     */
    public static final HomeRequestErrorConsumer INSTANCE = new HomeRequestErrorConsumer();

    @Override
    public final void accept(Object throwable) {
        AppLogger.Companion.log("首页请求权限失败");
    }
}
