/*
 * Shared stateless failure callback for the app update check; it only logs the exception, so on
 * failure the diagnostics flags set by the success callback are left unchanged.
 */
package app.diagnostics;

import app.util.AppLogger;

import com.google.android.play.core.tasks.OnFailureListener;

/**
 * 应用更新检查失败
 */
public final class UpdateCheckFailureListener implements OnFailureListener {
    public static final UpdateCheckFailureListener INSTANCE = new UpdateCheckFailureListener();

    @Override
    public final void onFailure(Exception e) {
        AppLogger.log("checkApp addOnFailureListener " + e);
    }
}
