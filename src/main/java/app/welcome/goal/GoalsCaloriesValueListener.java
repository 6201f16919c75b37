/*
 * Wheel selection handler that parses the chosen entry of the calorie options list as a float and
 * stores it in the fragment's kcalGoal, which GoalsCaloriesSaveListener later writes into
 * UserInfo.
 */
package app.welcome.goal;

import com.tellatra.baoswatch.function.welcome.goal.GoalsCaloricesFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsCaloriesValueListener implements OnItemSelectedListener {
    public final GoalsCaloricesFragment fragment;
    public final List<String> options;

    public GoalsCaloriesValueListener(GoalsCaloricesFragment fragment, List<String> options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onItemSelected(int index) {
        GoalsCaloricesFragment fragment = this.fragment;

        // index must lie inside options or get throws IndexOutOfBoundsException; "2000" becomes
        // 2000.0, and non-numeric text throws NumberFormatException.
        String v = (String) this.options.get(index);

        Float calories = null;
        if (v != null) {
            calories = Float.parseFloat(v);
        }

        // A null entry leaves calories null, so checkNotNull throws NullPointerException instead
        // of storing it.
        Intrinsics.checkNotNull(calories);
        fragment.kcalGoal = calories;
    }
}
