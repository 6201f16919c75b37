/*
 * Forwards a click on the stride screen's back control to the fragment's previousStep and keeps no
 * state.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;

public final class WalkStrideBackListener implements View.OnClickListener {

	public final WalkStrideFragment fragment;

	public WalkStrideBackListener(WalkStrideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.previousStep();
	}
}
