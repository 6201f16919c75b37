/*
 * Takes the choice made in the reminder screen's option picker and writes it back to the activity.
 * The type given at construction selects the target. Type 0 sets the interval from the first
 * column. startTimeType and endTimeType set an hour and a minute from the first two columns, then
 * build a display string, store it and show it in the matching text view. Each value is obtained
 * by parsing the chosen list entry as an integer.
 */
package app.advanced.listener;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TimeIntervalSelectListener implements OnOptionsSelectListener {
    public final int type;
    public final ReminderSetActivity activity;
    public final List hourValue;
    public final String min;
    public final List minValue;
    public final String h;

    public TimeIntervalSelectListener(int type, ReminderSetActivity activity, List hourValue, String min, List minValue, String h) {
        this.type = type;
        this.activity = activity;
        this.hourValue = hourValue;
        this.min = min;
        this.minValue = minValue;
        this.h = h;
    }

    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, View v) {
        // These checks throw on a null activity or label; each list is checked only inside the
        // branch that reads it.
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.min, "$min");
        Intrinsics.checkNotNullParameter(this.h, "$h");
        // Type 0 is the interval picker; the others are the start and end time pickers.
        if (this.type == 0) {
            ReminderSetActivity reminderSetActivity = this.activity;
            Intrinsics.checkNotNull(this.hourValue);
            // Only options1 is used. For example, with hourValue ["5","10","15"] and options1 = 1,
            // interval becomes 10 and the text reads "10 " followed by min. Entries must be
            // decimal strings, or parseInt throws NumberFormatException.
            reminderSetActivity.interval = Integer.parseInt((String) this.hourValue.get(options1));
            ((TextView) (ThemeTextView) this.activity.findViewById(ResourceIds.tv_time_interval)).setText(this.activity.interval + " " + this.min);
        } else if (this.type == this.activity.startTimeType) {
            ReminderSetActivity reminderSetActivity = this.activity;
            Intrinsics.checkNotNull(this.hourValue);
            // Example: options1 = 8 on a list "0".."23" and options2 = 30 on "0".."59" give
            // startHour 8 and startMinute 30; with h "h" and min "min", startTime becomes "8 h 30
            // min".
            reminderSetActivity.startHour = Integer.parseInt((String) this.hourValue.get(options1));
            ReminderSetActivity reminderSetActivity1 = this.activity;
            Intrinsics.checkNotNull(this.minValue);
            reminderSetActivity1.startMinute = Integer.parseInt((String) this.minValue.get(options2));
            ReminderSetActivity reminderSetActivity2 = this.activity;
            String time = this.activity.startHour + " " + this.h + " " + this.activity.startMinute + " "
                    + this.min;
            Intrinsics.checkNotNullParameter(time, "<set-?>");
            // startTime is kept on the activity as well as shown, so later code reads the same
            // text.
            reminderSetActivity2.startTime = time;
            ((TextView) (ThemeTextView) this.activity.findViewById(ResourceIds.tv_time_start)).setText(this.activity.startTime);
        } else if (this.type == this.activity.endTimeType) {
            ReminderSetActivity reminderSetActivity = this.activity;
            Intrinsics.checkNotNull(this.hourValue);
            // The end branch mirrors the start branch, writing endHour, endMinute and endTime and
            // updating tv_time_end.
            reminderSetActivity.endHour = Integer.parseInt((String) this.hourValue.get(options1));
            ReminderSetActivity reminderSetActivity1 = this.activity;
            Intrinsics.checkNotNull(this.minValue);
            reminderSetActivity1.endMinute = Integer.parseInt((String) this.minValue.get(options2));
            ReminderSetActivity reminderSetActivity2 = this.activity;
            String time = this.activity.endHour + " " + this.h + " " + this.activity.endMinute + " "
                    + this.min;
            Intrinsics.checkNotNullParameter(time, "<set-?>");
            reminderSetActivity2.endTime = time;
            ((TextView) (ThemeTextView) this.activity.findViewById(ResourceIds.tv_time_end)).setText(this.activity.endTime);
        }
    }
}
