/*
 * Forwards a click on the blood pressure screen's back control to the fragment's previousStep and
 * keeps no state.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.BloodpressureFragment;

public final class BloodpressureBackListener implements View.OnClickListener {

	public final BloodpressureFragment fragment;

	public BloodpressureBackListener(BloodpressureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.previousStep();
	}
}
