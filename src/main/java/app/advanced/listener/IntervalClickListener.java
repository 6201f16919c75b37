/*
 * Opens the reminder-interval picker. Unlike the start and end pickers it passes type 0, a single
 * option list and an empty hour label, so the selection is handled by the interval branch of the
 * options listener.
 */
package app.advanced.listener;

import android.view.View;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class IntervalClickListener implements View.OnClickListener {
    public final ReminderSetActivity activity;
    public final List intervalValue;
    /**
     * The two positions are held in shared IntRef holders; each click reads element afresh, so any
     * change made to the holders after construction is picked up.
     */
    public final Ref.IntRef selectPostion1;
    public final Ref.IntRef selectPostion2;
    public final String min;

    public IntervalClickListener(
            ReminderSetActivity activity, List intervalValue,
                                 Ref.IntRef selectPostion1, Ref.IntRef selectPostion2, String min
    ) {
        this.activity = activity;
        this.intervalValue = intervalValue;
        this.selectPostion1 = selectPostion1;
        this.selectPostion2 = selectPostion2;
        this.min = min;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.intervalValue, "$intervalValue");
        Intrinsics.checkNotNullParameter(this.selectPostion1, "$selectPostion1");
        Intrinsics.checkNotNullParameter(this.selectPostion2, "$selectPostion2");
        Intrinsics.checkNotNullParameter(this.min, "$min");
        String string = this.activity.getString(R.string.remind_interval);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.remind_interval)");
        // Only intervalValue is given as an option list; both stored positions are passed as the
        // initial selection, and min serves as the unit label.
        this.activity.showTimePicker(string, 0, this.intervalValue, null, null, this.selectPostion1.element, this.selectPostion2.element, "", this.min);
    }
}
