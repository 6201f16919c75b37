/*
 * Saves the picked blood pressure and advances. It stores the reading as one string on the
 * fragment's user info, saves it without notifying, then calls nextStep.
 */
package app.listeners;

import android.view.View;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.BloodpressureFragment;

public final class BloodpressureSaveListener implements View.OnClickListener {

	public final BloodpressureFragment fragment;

	public BloodpressureSaveListener(BloodpressureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The high and low values are joined with a slash, so 120 and 80 become "120/80".
		fragment.userInfo.setBloodPressure(fragment.highPressure + "/" + fragment.lowPressure);
		UserInfo userInfo = fragment.userInfo;
		DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
		fragment.nextStep();
	}
}
