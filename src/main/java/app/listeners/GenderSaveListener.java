/*
 * Saves the gender picked on the fragment and advances. It copies fragment.gender onto the user
 * info and saves it without notifying. It logs the user info before the save and the manager's
 * copy after it, then calls nextStep.
 */
package app.listeners;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.welcome.GenderFragment;

public final class GenderSaveListener implements View.OnClickListener {

	public final GenderFragment fragment;

	public GenderSaveListener(GenderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		AppLogger.log("\u4fdd\u5b58\u4e4b\u524d   " + fragment.userInfo);
		fragment.userInfo.setGender(fragment.gender);
		DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(fragment.userInfo, false);
		// This reads the manager's own user info, so the log shows what was saved rather than the
		// fragment's copy.
		AppLogger.log("\u4fdd\u5b58\u4e4b\u540e   " + DeviceDataManager.Companion.getInstance().getUserInfo());
		fragment.nextStep();
	}
}
