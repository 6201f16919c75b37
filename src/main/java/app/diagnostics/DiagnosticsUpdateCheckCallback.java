/*
 * Handles a successful app update check on the diagnostics screen. It sets the app icon to the fix
 * or OK drawable and records the outcome in the activity's appVersionOk flag. It then asks the
 * activity to recompute its overall diagnostics result.
 */
package app.diagnostics;

import android.widget.ImageView;

import app.res.ResourceIds;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * 应用更新检查结果
 */
public final class DiagnosticsUpdateCheckCallback implements OnSuccessListener {
    public final DiagnosticsActivity activity;

    @Override
    public final void onSuccess(Object result) {
        // The cast assumes the task delivering this result yields an AppUpdateInfo; any other type
        // fails with ClassCastException.
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        // 2：有可用更新，1：立即更新
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            AppLogger.log("可以更新");
            int ivApp = ResourceIds.iv_app;
            ((ImageView) activity.findViewById(ivApp)).setBackground(activity.fixIcon);
            ImageView view = (ImageView) activity.findViewById(ivApp);
            activity.setFlickerAnimation(view);
            ((ImageView) activity.findViewById(ivApp)).setOnClickListener(new MarketLaunchClickListener(activity));
            activity.appVersionOk = false;
        } else {
            activity.appVersionOk = true;
            int ivApp = ResourceIds.iv_app;
            ((ImageView) activity.findViewById(ivApp)).setBackground(activity.okIcon);
            ((ImageView) activity.findViewById(ivApp)).setAnimation(null);
        }
        // This is set on both branches before the recompute, so updateDiagnosticsResult sees this
        // check as finished whatever its outcome.
        activity.permissionsChecked = true;
        activity.updateDiagnosticsResult();
    }

    public DiagnosticsUpdateCheckCallback(DiagnosticsActivity activity) {
        this.activity = activity;
    }
}
