/*
 * Wheel selection handler that stores the chosen hour string, unparsed, in the fragment's
 * sleepHours for GoalsSleepSaveListener to combine with the minutes.
 */
package app.welcome.goal;

import com.tellatra.baoswatch.function.welcome.goal.GoalsSleepFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsSleepHourListener implements OnItemSelectedListener {
    public final GoalsSleepFragment fragment;
    public final List<String> options;

    public GoalsSleepHourListener(GoalsSleepFragment fragment, List<String> options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        GoalsSleepFragment fragment = this.fragment;
        // An index outside options throws IndexOutOfBoundsException, and a null entry makes
        // checkNotNull throw NullPointerException; the text is not checked to be numeric here, so
        // that only fails later in parseInt.
        Object item = this.options.get(index);
        Intrinsics.checkNotNull(item);
        String it = (String) item;
        fragment.sleepHours = it;
    }
}
