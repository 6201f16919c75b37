/*
 * Passes the entry picked on the decimal wheel of the stride screen to the fragment's
 * setDecimalPart. It reads from floatList1 when "CURR_UNIT_HEIGHT" is 0 and from floatList2
 * otherwise.
 */
package app.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class RunStrideValueListener implements OnItemSelectedListener {
    public final RunStrideFragment fragment;
    public final List floatList1, floatList2;

    public RunStrideValueListener(RunStrideFragment fragment, List floatList1, List floatList2) {
        this.fragment = fragment;
        this.floatList1 = floatList1;
        this.floatList2 = floatList2;
    }

    @Override
    public final void onItemSelected(int index) {
        int unit = PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0);
        // The index is looked up in whichever list the unit selects, so that list must cover every
        // position the wheel can reach; entries are cast to String.
        String decimalPart = (String) (unit == 0 ? floatList1 : floatList2).get(index);
        fragment.setDecimalPart(decimalPart);
    }
}
