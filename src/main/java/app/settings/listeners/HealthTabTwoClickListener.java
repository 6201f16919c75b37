/*
 * Passes the fixed value 2 to HealthActivity.startReminderSet on each click. The other health tab
 * listeners use 0, 9 and 10 in the same way.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.settings.HealthActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HealthTabTwoClickListener implements View.OnClickListener {

    public HealthTabTwoClickListener(HealthActivity activity) {
        this.activity = activity;
    }

    private final HealthActivity activity;

    @Override
    public final void onClick(View it) {
        HealthActivity this$0 = this.activity;
        int defaultValue = HealthActivity.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startReminderSet(2);
    }
}
