/*
 * Opens the end-time picker of the reminder screen when its row is tapped. The listener keeps the
 * hour and minute option lists and the two unit labels, and on each click hands them to the
 * activity's showTimePicker with endTimeType, so the picked values come back through the options
 * listener built for that type.
 */
package app.advanced.listener;

import android.view.View;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EndTimeClickListener implements View.OnClickListener {

    public final ReminderSetActivity activity;
    public final List hourValue;
    public final List minValue;
    public final String h;
    public final String min;

    public EndTimeClickListener(ReminderSetActivity activity, List hourValue, List minValue, String h, String min) {
        this.activity = activity;
        this.hourValue = hourValue;
        this.minValue = minValue;
        this.h = h;
        this.min = min;
    }

    @Override
    public final void onClick(View view) {
        // Each check throws if the captured value is null, so a bad construction fails on the
        // first tap.
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.hourValue, "$hourValue");
        Intrinsics.checkNotNullParameter(this.minValue, "$minValue");
        Intrinsics.checkNotNullParameter(this.h, "$h");
        Intrinsics.checkNotNullParameter(this.min, "$min");
        String string = this.activity.getString(R.string.remind_end);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.remind_end)");
        // endHour and endMinute are read from the activity at click time, so the picker reopens on
        // the last chosen end time; the third option list is passed as null.
        this.activity.showTimePicker(string, this.activity.endTimeType, this.hourValue, this.minValue, null, this.activity.endHour, this.activity.endMinute, this.h, this.min);
    }
}
