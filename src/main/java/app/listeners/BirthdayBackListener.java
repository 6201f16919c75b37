/*
 * Forwards a click on the birthday screen's back control to the fragment's previousStep and keeps
 * no state of its own.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.BirthdayFragment;

public final class BirthdayBackListener implements View.OnClickListener {

	public final BirthdayFragment fragment;

	public BirthdayBackListener(BirthdayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.previousStep();
	}
}
