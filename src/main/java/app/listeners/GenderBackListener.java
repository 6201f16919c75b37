/*
 * Forwards a click on the gender screen's back control to the fragment's previousStep and keeps no
 * state.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.GenderFragment;

public final class GenderBackListener implements View.OnClickListener {

	public final GenderFragment fragment;

	public GenderBackListener(GenderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.previousStep();
	}
}
