/*
 * Handles a click on the photo screen's back control by calling the fragment's nextStep.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.UserPhotoFragment;

public final class UserPhotoBackListener implements View.OnClickListener {

	public final UserPhotoFragment fragment;

	public UserPhotoBackListener(UserPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.nextStep();
	}
}
