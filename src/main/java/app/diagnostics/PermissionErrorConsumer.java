/*
 * Shared stateless error callback for the settings screen's permission requests; it logs a fixed
 * message and drops the throwable.
 */
package app.diagnostics;

import app.util.AppLogger;

import io.reactivex.functions.Consumer;

/**
 * 权限请求失败
 */
public final class PermissionErrorConsumer implements Consumer {
    public static final PermissionErrorConsumer INSTANCE = new PermissionErrorConsumer();

    @Override
    public final void accept(Object throwable) {
        AppLogger.log("请求权限失败");
    }
}
