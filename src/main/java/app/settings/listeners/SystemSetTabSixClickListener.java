/*
 * Calls SystemSetActivity.startReminderSet with the constant 6 on each click; the sibling tab
 * listeners pass 1, 3 and 8 in the same way.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.settings.SystemSetActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SystemSetTabSixClickListener implements View.OnClickListener {

    public SystemSetTabSixClickListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View it) {
        SystemSetActivity this$0 = this.activity;
        int defaultValue = SystemSetActivity.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        this$0.startReminderSet(6);
    }
}
