/*
 * Calls HealthActivity.startReminderSet(0) whenever the view is clicked. It is identical to the
 * other health tab listeners apart from the number passed.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.settings.HealthActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HealthTabZeroClickListener implements View.OnClickListener {

    public HealthTabZeroClickListener(HealthActivity activity) {
        this.activity = activity;
    }

    private final HealthActivity activity;

    @Override
    public final void onClick(View it) {
        HealthActivity this$0 = this.activity;
        int defaultValue = HealthActivity.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startReminderSet(0);
    }
}
