/*
 * Calls HealthActivity.startReminderSet with the fixed value 10 on every click. It matches the
 * other health tab listeners except for that number.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.settings.HealthActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HealthTabTenClickListener implements View.OnClickListener {

    public HealthTabTenClickListener(HealthActivity activity) {
        this.activity = activity;
    }

    private final HealthActivity activity;

    @Override
    public final void onClick(View it) {
        HealthActivity this$0 = this.activity;
        int defaultValue = HealthActivity.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startReminderSet(10);
    }
}
