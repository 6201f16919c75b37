/*
 * Passes the entry picked on the integer wheel of the stride screen to the fragment's
 * setIntegerPart, reading it from the list that matches the current height unit.
 */
package app.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class RunStrideMetricListener implements OnItemSelectedListener {
    public final RunStrideFragment fragment;
    public final List numberList1, numberList2;

    public RunStrideMetricListener(RunStrideFragment fragment, List numberList1, List numberList2) {
        this.fragment = fragment;
        this.numberList1 = numberList1;
        this.numberList2 = numberList2;
    }

    @Override
    public final void onItemSelected(int index) {
        // "CURR_UNIT_HEIGHT" is written by the unit wheel listener. 0 means numberList1 is on the
        // wheel and any other value means numberList2, matching the choice that listener makes
        // when swapping adapters.
        int unit = PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0);
        // The raw list entry is cast to String, so a non-String entry throws ClassCastException.
        String integerPart = (String) (unit == 0 ? numberList1 : numberList2).get(index);
        fragment.setIntegerPart(integerPart);
    }
}
