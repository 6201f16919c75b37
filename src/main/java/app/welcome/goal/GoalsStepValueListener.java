/*
 * Wheel selection handler that parses the chosen entry of the step options list as an integer and
 * stores it in the fragment's stepGoal for GoalsStepSaveListener to save.
 */
package app.welcome.goal;

import com.tellatra.baoswatch.function.welcome.goal.GoalsStepFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsStepValueListener implements OnItemSelectedListener {
    public final GoalsStepFragment fragment;
    public final List<String> options;

    public GoalsStepValueListener(GoalsStepFragment fragment, List<String> options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        GoalsStepFragment fragment = this.fragment;

        // An index outside options throws IndexOutOfBoundsException; "8000" becomes 8000, while
        // text such as "8000.0" throws NumberFormatException.
        String v = (String) this.options.get(index);

        Integer steps = null;
        if (v != null) {
            steps = Integer.parseInt(v);
        }

        // A null entry leaves steps null, so checkNotNull throws NullPointerException instead of
        // storing it.
        Intrinsics.checkNotNull(steps);
        fragment.stepGoal = steps;
    }
}
