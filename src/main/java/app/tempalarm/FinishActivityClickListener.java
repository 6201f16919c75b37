/*
 * Click handler that closes the temperature-alarm settings screen by finishing its activity, which
 * returns to the screen beneath it in the back stack.
 */
package app.tempalarm;

import android.view.View;

import com.tellatra.baoswatch.function.tempAlarmSetting.TempAlarmSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final TempAlarmSettingActivity activity;

    public FinishActivityClickListener(TempAlarmSettingActivity tempAlarmSettingActivity) {
        this.activity = tempAlarmSettingActivity;
    }

    @Override
    public final void onClick(View v) {
        TempAlarmSettingActivity tempAlarmSettingActivity = this.activity;
        int i = TempAlarmSettingActivity.defaultValue;
        // Throws NullPointerException if the listener was built with a null activity.
        Intrinsics.checkNotNullParameter(tempAlarmSettingActivity, "this$0");
        tempAlarmSettingActivity.finish();
    }
}
