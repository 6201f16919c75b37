package app.diagnostics;

import app.util.AppLogger;

import c.m.a.b.a.j.OnFailureListener;

/**
 * 应用更新检查失败
 */
public final class UpdateCheckFailureListener implements OnFailureListener {
    /**
     * Stateless, so one shared instance serves every check.
     */
    public static final UpdateCheckFailureListener INSTANCE = new UpdateCheckFailureListener();

    @Override
    public final void onFailure(Exception e) {
        // Only logs; icon and flags are left as they were.
        AppLogger.Companion.log("checkApp addOnFailureListener " + e);
    }
}
