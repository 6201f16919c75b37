/*
 * Shows the picked fractional part of the height on the fragment. The CURR_UNIT_HEIGHT preference
 * chooses the list: 0 selects floatList1, and any other value selects floatList2.
 */
package app.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.HeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class HeightFloatSelectListener implements OnItemSelectedListener {

	public final HeightFragment fragment;
	public final List<String> floatList1;
	public final List<String> floatList2;

	public HeightFloatSelectListener(HeightFragment fragment, List<String> floatList1, List<String> floatList2) {
		this.fragment = fragment;
		this.floatList1 = floatList1;
		this.floatList2 = floatList2;
	}

	@Override
	public final void onItemSelected(int index) {
		// The index must be valid for whichever list the current unit selects, because the two
		// lists are not checked against each other.
		fragment.setDecimalText(PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0) == 0 ? floatList1.get(index) : floatList2.get(index));
	}
}
