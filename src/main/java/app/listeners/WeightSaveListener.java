/*
 * Parses the weight built from the fragment's two parts, converts pounds to kilograms when needed,
 * stores the result on the user info and saves it without notifying. It then calls nextStep.
 */
package app.listeners;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.WeightFragment;

public final class WeightSaveListener implements View.OnClickListener {

	public final WeightFragment fragment;

	public WeightSaveListener(WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The parts are joined before parsing, so "70" and ".5" give 70.5. A parse failure is not
		// caught here.
		float parsed = Float.parseFloat(fragment.integerPart + fragment.decimalPart);
		// Pounds are stored as kilograms
		float weight = PreferenceStore.instance.getInt("CURR_UNIT", 0) == 1 ? parsed * 0.45359236F : parsed;
		fragment.userInfo.setWeight(weight);
		UserInfo userInfo = fragment.userInfo;
		DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
		fragment.nextStep();
	}
}
