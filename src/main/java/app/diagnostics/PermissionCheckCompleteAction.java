/*
 * Shared stateless completion callback for a permission request stream; it only logs a fixed
 * message once the stream completes.
 */
package app.diagnostics;

import app.util.AppLogger;

import io.reactivex.functions.Action;

/**
 * 授权检查完成
 */
public final class PermissionCheckCompleteAction implements Action {
    public static final PermissionCheckCompleteAction INSTANCE = new PermissionCheckCompleteAction();

    @Override
    public final void run() {
        AppLogger.log("权限检查完成 重新检查是否通过");
    }
}
