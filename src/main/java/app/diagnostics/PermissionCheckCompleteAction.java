package app.diagnostics;

import app.util.AppLogger;

import q.a.n0.Action;

/**
 * 授权检查完成
 */
public final class PermissionCheckCompleteAction implements Action {
    /**
     * Runs when the permission stream completes; it only logs.
     */
    public static final PermissionCheckCompleteAction INSTANCE = new PermissionCheckCompleteAction();

    @Override
    public final void run() {
        AppLogger.Companion.log("权限检查完成 重新检查是否通过");
    }
}
