/*
 * Records the picked fractional part of the weight on the fragment, where WeightSaveListener joins
 * it with the whole part.
 */
package app.listeners;

import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class WeightSecondarySelectListener implements OnItemSelectedListener {

	public final WeightFragment fragment;
	public final List<String> optionsItems2;

	public WeightSecondarySelectListener(WeightFragment fragment, List<String> optionsItems2) {
		this.fragment = fragment;
		this.optionsItems2 = optionsItems2;
	}

	@Override
	public final void onItemSelected(int index) {
		fragment.decimalPart = String.valueOf(optionsItems2.get(index));
	}
}
