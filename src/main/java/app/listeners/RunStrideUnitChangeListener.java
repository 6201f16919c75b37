/*
 * Handles the unit wheel of the stride screen. Index 0 puts numberList1 and floatList1 on the
 * wv_one and wv_two wheels, and any other index puts numberList2 and floatList2 there. The index
 * is then stored under "CURR_UNIT_HEIGHT". The metric, value and save listeners read that key, so
 * it keeps their list choice and parsing in line with what the wheels show.
 */
package app.listeners;

import android.view.View;

import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

public final class RunStrideUnitChangeListener implements OnItemSelectedListener {
    public final RunStrideFragment fragment;
    /**
     * Each list must hold the same entries, in the same order, as the matching list in the metric
     * or value listener, because those listeners look entries up by the wheel index.
     */
    public final List numberList1, floatList1, numberList2, floatList2;

    public RunStrideUnitChangeListener(RunStrideFragment fragment, List numberList1, List floatList1, List numberList2, List floatList2) {
        this.fragment = fragment;
        this.numberList1 = numberList1;
        this.floatList1 = floatList1;
        this.numberList2 = numberList2;
        this.floatList2 = floatList2;
    }

    @Override
    public final void onItemSelected(int index) {
        // Only 0 selects the first pair; every other index, not just 1, selects the second.
        if (index == 0) {
            View view1 = fragment.getView();
            WheelView wv1 = (WheelView) (view1 == null ? null : view1.findViewById(ResourceIds.wv_one));
            wv1.setAdapter(new ArrayWheelAdapter<>(numberList1));

            View view2 = fragment.getView();
            WheelView wv2 = (WheelView) (view2 == null ? null : view2.findViewById(ResourceIds.wv_two));
            wv2.setAdapter(new ArrayWheelAdapter<>(floatList1));
        } else {
            View view1 = fragment.getView();
            WheelView wv1 = (WheelView) (view1 == null ? null : view1.findViewById(ResourceIds.wv_one));
            wv1.setAdapter(new ArrayWheelAdapter<>(numberList2));

            View view2 = fragment.getView();
            WheelView wv2 = (WheelView) (view2 == null ? null : view2.findViewById(ResourceIds.wv_two));
            wv2.setAdapter(new ArrayWheelAdapter<>(floatList2));
        }
        // Stored last, so the preference changes only after both wheels have their new lists.
        PreferenceStore.instance.write("CURR_UNIT_HEIGHT", index);
    }
}
