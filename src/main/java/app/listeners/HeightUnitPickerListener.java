/*
 * Switches both height wheels between two unit sets when the unit wheel changes. It swaps the
 * adapters on the first and second wheels to the matching number and fraction lists. It then
 * stores the index in CURR_UNIT_HEIGHT, which the height number, fraction and save listeners read.
 */
package app.listeners;

import android.view.View;

import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.HeightFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

public final class HeightUnitPickerListener implements OnItemSelectedListener {

	public final HeightFragment fragment;
	public final List<String> numberList1;
	public final List<String> floatList1;
	public final List<String> numberList2;
	public final List<String> floatList2;

	public HeightUnitPickerListener(HeightFragment fragment, List<String> numberList1,
									List<String> floatList1, List<String> numberList2, List<String> floatList2) {
		this.fragment = fragment;
		this.numberList1 = numberList1;
		this.floatList1 = floatList1;
		this.numberList2 = numberList2;
		this.floatList2 = floatList2;
	}

	@Override
	public final void onItemSelected(int index) {
		WheelView secondWheel;
		ArrayWheelAdapter<String> adapter;
		// Index 0 selects numberList1 and floatList1, and any other index selects the second pair.
		if (index == 0) {
			// The fragment's view must exist here, because a null view leaves a null wheel and
			// setAdapter then throws.
			View rootView = fragment.getView();
			((WheelView) (rootView == null ? null : rootView.findViewById(ResourceIds.wv_one)))
					.setAdapter(new ArrayWheelAdapter<>(numberList1));
			View secondRoot = fragment.getView();
			secondWheel = (WheelView) (secondRoot == null ? null : secondRoot.findViewById(ResourceIds.wv_two));
			adapter = new ArrayWheelAdapter<>(floatList1);
		} else {
			View rootView = fragment.getView();
			((WheelView) (rootView == null ? null : rootView.findViewById(ResourceIds.wv_one)))
					.setAdapter(new ArrayWheelAdapter<>(numberList2));
			View secondRoot = fragment.getView();
			secondWheel = (WheelView) (secondRoot == null ? null : secondRoot.findViewById(ResourceIds.wv_two));
			adapter = new ArrayWheelAdapter<>(floatList2);
		}
		// Each branch sets only the first wheel itself, and this line sets the second wheel for
		// both.
		secondWheel.setAdapter(adapter);
		// The preference is written last, so it records the unit whose lists are now shown. Later
		// picks then index into matching lists.
		PreferenceStore.instance.write("CURR_UNIT_HEIGHT", index);
	}
}
