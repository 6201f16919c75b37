/*
 * Passes the fixed value 1 to SystemSetActivity.startReminderSet on each click. It matches the
 * other system settings tab listeners except for that number.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.settings.SystemSetActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SystemSetTabOneClickListener implements View.OnClickListener {

    public SystemSetTabOneClickListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View it) {
        SystemSetActivity this$0 = this.activity;
        int defaultValue = SystemSetActivity.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startReminderSet(1);
    }
}
