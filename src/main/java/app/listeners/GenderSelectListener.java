/*
 * Records the gender wheel's picked position on the fragment, where GenderSaveListener reads it
 * when the save control is clicked.
 */
package app.listeners;

import com.tellatra.baoswatch.function.welcome.GenderFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;
import java.util.Objects;

public final class GenderSelectListener implements OnItemSelectedListener {

	public final GenderFragment fragment;
	public final List<String> optionsItems;

	public GenderSelectListener(GenderFragment fragment, List<String> optionsItems) {
		this.fragment = fragment;
		this.optionsItems = optionsItems;
	}

	@Override
	public final void onItemSelected(int index) {
		fragment.gender = !Objects.equals(optionsItems.get(index), "\u5973") ? 1 : 0;
		// The value left in gender is the raw wheel index.
		fragment.gender = index;
	}
}
