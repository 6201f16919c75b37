/*
 * Shows the picked fractional part of the stride on the fragment. CURR_UNIT_HEIGHT chooses the
 * list: floatList1 for 0 and floatList2 otherwise.
 */
package app.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class WalkStrideUnitSelectListener implements OnItemSelectedListener {

	public final WalkStrideFragment fragment;
	public final List<String> floatList1;
	public final List<String> floatList2;

	public WalkStrideUnitSelectListener(WalkStrideFragment fragment, List<String> floatList1, List<String> floatList2) {
		this.fragment = fragment;
		this.floatList1 = floatList1;
		this.floatList2 = floatList2;
	}

	@Override
	public final void onItemSelected(int index) {
		// The index must fit the list the current unit selects, or get throws.
		fragment.setDecimalPart(PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0) == 0 ? floatList1.get(index) : floatList2.get(index));
	}
}
