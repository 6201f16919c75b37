/*
 * Unit wheel handler for the distance goal screen: each selection refills the distance option list
 * for the chosen unit, puts it on the wv_one wheel through a new adapter and records the unit
 * index in PreferenceStore. The refilled strings are the ones GoalsDistanceUnitListener parses
 * into distanceGoal.
 */
package app.welcome.goal;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.goal.GoalsDistanceFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;

public final class GoalsDistanceUnitChangeListener implements OnItemSelectedListener {
    public final List options;
    public final GoalsDistanceFragment fragment;

    public GoalsDistanceUnitChangeListener(List options, GoalsDistanceFragment fragment) {
        this.options = options;
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int i) {
        List options = this.options;
        Fragment fragment = this.fragment;
        int position = GoalsDistanceFragment.position;
        Intrinsics.checkNotNullParameter(options, "$mOptionsItems1");
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // The list is cleared and refilled in place, so any other holder of this same list sees
        // the new values.
        options.clear();
        // The last element of 10..300 stepping by 5 is 300, since 290 divides by 5, so both loops
        // visit 10, 15, ..., 300 (59 values) and stop when tenths equals it.
        int step = ProgressionUtilKt.getProgressionLastElement(10, 300, 5);
        int current = 10;
        // Rebuild the wheel values (in tenths, step 5) for the selected unit
        if (i == 0) {

            if (current <= step) {
                while (true) {
                    int tenths = current;
                    current += 5;
                    float value = (float) tenths;
                    // Index 0 shows tenths divided by 10: 10 gives "1.0", 15 gives "1.5", 300
                    // gives "30.0".
                    options.add(String.valueOf(value / (float) 10));
                    if (tenths == step) {
                        break;
                    }
                }
            }
        } else if (current <= step) {
            while (true) {
                int tenths = current;
                current += 5;
                // Any other index further divides by 0.6213712, so 10 gives about 1.609 and 300
                // about 48.28, with as many digits as the float text carries.
                float value = ((float) tenths / (float) 10) / 0.6213712F;
                String text = String.valueOf(value);
                options.add(text);
                if (tenths == step) {
                    break;
                }
            }
        }

        // The wheel is found on the fragment's current view by ResourceIds.wv_one and given a
        // fresh ArrayWheelAdapter over the refilled list so it shows the new values.
        View view = fragment.getView();

        ((WheelView) (view == null ? null : view.findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter(options));
        // The raw unit index is stored under the key "CURR_UNIT".
        PreferenceStore.instance.write("CURR_UNIT", i);
    }
}
