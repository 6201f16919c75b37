/*
 * Refills the weight list for the chosen unit and puts it back on the first wheel. It then stores
 * the index in the CURR_UNIT_WEIGHT preference.
 */
package app.listeners;

import android.view.View;

import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

public final class WeightUnitPickerListener implements OnItemSelectedListener {

	public final List<String> optionsItems1;
	public final WeightFragment fragment;

	public WeightUnitPickerListener(List<String> optionsItems1, WeightFragment fragment) {
		this.optionsItems1 = optionsItems1;
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(int index) {
		// The list is cleared and refilled in place, so any other holder of this same list sees
		// the new values.
		optionsItems1.clear();
		// Values 15..200 in kilograms, or the same range converted to pounds
		if (index == 0) {
			// This adds 186 entries, from 15 to 200.
			for (int value = 15; value <= 200; value++) {
				optionsItems1.add(String.valueOf(value));
			}
		} else {
			for (int value = 15; value <= 200; value++) {
				// Each kilogram value is converted to pounds and truncated, so 15 becomes 33 and
				// 200 becomes 440.
				optionsItems1.add(String.valueOf((int) (value / 0.45359236F)));
			}
		}
		// The fragment's view must exist here, because a null view leaves a null wheel and
		// setAdapter then throws.
		View rootView = fragment.getView();
		((WheelView) (rootView == null ? null : rootView.findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter<>(optionsItems1));
		PreferenceStore.instance.write("CURR_UNIT_WEIGHT", index);
	}
}
