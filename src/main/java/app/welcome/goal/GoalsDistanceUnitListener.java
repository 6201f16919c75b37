/*
 * Wheel selection handler that parses the chosen distance string as a float and stores it in the
 * fragment's distanceGoal, which GoalsDistanceSaveListener later writes into UserInfo.
 */
package app.welcome.goal;

import com.tellatra.baoswatch.function.welcome.goal.GoalsDistanceFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsDistanceUnitListener implements OnItemSelectedListener {
    public final GoalsDistanceFragment fragment;
    public final List options;

    public GoalsDistanceUnitListener(GoalsDistanceFragment fragment, List options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public final void onItemSelected(int index) {
        GoalsDistanceFragment fragment = this.fragment;
        List options = this.options;
        int position = GoalsDistanceFragment.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(options, "$mOptionsItems1");

        // Entries come from the list GoalsDistanceUnitChangeListener fills, so the parsed value
        // follows the current unit: index 1 gives 1.5 for the first unit; an index outside the
        // list throws IndexOutOfBoundsException.
        String v = (String) options.get(index);

        Float distance = null;
        if (v != null) {
            distance = Float.parseFloat(v);
        }

        // A null entry leaves distance null, so checkNotNull throws NullPointerException instead
        // of storing it.
        Intrinsics.checkNotNull(distance);
        fragment.distanceGoal = distance;
    }
}
