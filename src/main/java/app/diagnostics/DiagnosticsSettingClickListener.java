/*
 * Click handler that starts the diagnostics settings screen, using the activity given at
 * construction both as the intent's context and as the caller of startActivity.
 */
package app.diagnostics;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsSettingActivity;

/**
 * 打开诊断设置页面
 */
public final class DiagnosticsSettingClickListener implements View.OnClickListener {
    public final DiagnosticsActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, DiagnosticsSettingActivity.class);
        activity.startActivity(intent);
    }

    public DiagnosticsSettingClickListener(DiagnosticsActivity activity) {
        this.activity = activity;
    }
}
