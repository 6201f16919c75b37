/*
 * Records the reminder on/off switch in the activity's remindOpen field. Nothing is stored or sent
 * here; the flag only takes effect when the save listener copies it into the reminder.
 */
package app.advanced.listener;

import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class ReminderSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final ReminderSetActivity activity;

    public ReminderSwitchListener(ReminderSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        this.activity.remindOpen = isChecked;
    }
}
