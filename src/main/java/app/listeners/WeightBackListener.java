/*
 * Forwards a click on the weight screen's back control to the fragment's previousStep and keeps no
 * state.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.WeightFragment;

public final class WeightBackListener implements View.OnClickListener {

	public final WeightFragment fragment;

	public WeightBackListener(WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.previousStep();
	}
}
