/*
 * Forwards a click on the height screen's back control to the fragment's previousStep and keeps no
 * state.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.HeightFragment;

public final class HeightBackListener implements View.OnClickListener {

	public final HeightFragment fragment;

	public HeightBackListener(HeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.previousStep();
	}
}
