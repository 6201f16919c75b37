/*
 * Records the picked whole part of the weight on the fragment, where WeightSaveListener reads it.
 */
package app.listeners;

import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class WeightSelectListener implements OnItemSelectedListener {

	public final WeightFragment fragment;
	public final List<String> optionsItems1;

	public WeightSelectListener(WeightFragment fragment, List<String> optionsItems1) {
		this.fragment = fragment;
		this.optionsItems1 = optionsItems1;
	}

	@Override
	public final void onItemSelected(int index) {
		fragment.integerPart = String.valueOf(optionsItems1.get(index));
	}
}
