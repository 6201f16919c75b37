/*
 * Logs one fixed message when the permission request fails and ignores the error itself; one
 * shared instance serves every subscription.
 */
package app.sport.listeners;

import app.util.AppLogger;

// Logs a failed permission request.
public final class PermissionErrorConsumer implements io.reactivex.functions.Consumer {
    public static final PermissionErrorConsumer INSTANCE = new PermissionErrorConsumer();

    @Override
    public final void accept(Object o) {
        AppLogger.log("首页请求权限失败");
    }
}
