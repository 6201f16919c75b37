/*
 * Shows the picked whole part of the stride on the fragment. The CURR_UNIT_HEIGHT preference, the
 * same key the height screen uses, chooses between numberList1 for 0 and numberList2 for any other
 * value.
 */
package app.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class WalkStrideNumberSelectListener implements OnItemSelectedListener {

	public final WalkStrideFragment fragment;
	public final List<String> numberList1;
	public final List<String> numberList2;

	public WalkStrideNumberSelectListener(WalkStrideFragment fragment, List<String> numberList1, List<String> numberList2) {
		this.fragment = fragment;
		this.numberList1 = numberList1;
		this.numberList2 = numberList2;
	}

	@Override
	public final void onItemSelected(int index) {
		// The index must be valid for the list the stored unit selects.
		fragment.setIntegerPart(PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0) == 0 ? numberList1.get(index) : numberList2.get(index));
	}
}
