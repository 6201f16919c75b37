/*
 * Turns the stride texts on the fragment into a length, stores it on the user info and advances.
 * In metric mode the texts are joined and parsed. Otherwise they are read as feet and inches and
 * converted to centimetres. The result is saved with saveUserInfo, not the notify variant the
 * other screens use.
 */
package app.listeners;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.PreferenceStore;
import app.util.AppLogger;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;

public final class WalkStrideSaveListener implements View.OnClickListener {

	public final WalkStrideFragment fragment;

	public WalkStrideSaveListener(WalkStrideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
				// The parts are joined before parsing, so "70" and ".5" give 70.5.
				fragment.strideLength = Float.parseFloat(fragment.integerPart + fragment.decimalPart);
			} else {
				// Feet and inches are converted to centimetres
				fragment.setIntegerPart(fragment.integerPart.replace("'", ""));
				// The cleaned texts are written back to the fragment before parsing, so they stay
				// stripped even if parsing fails.
				fragment.setDecimalPart(fragment.decimalPart.replace("\"", "").replace(".", ""));
				float feet = Integer.parseInt(fragment.integerPart) * 30.48F;
				// For example, 2 feet 6 inches gives 2×30.48 + 6×2.54 = 60.96 + 15.24 = 76.2.
				fragment.strideLength = Integer.parseInt(fragment.decimalPart) * 2.54F + feet;
			}
		} catch (Exception e) {
			// On a parse failure strideLength keeps its earlier value, and that value is still
			// saved.
			AppLogger.log("\u8eab\u9ad8\u8f6c\u6362\u5f02\u5e38  " + e);
		}
		fragment.userInfo.setWalkingStride(fragment.strideLength);
		UserInfo userInfo = fragment.userInfo;
		DeviceDataManager.Companion.getInstance().saveUserInfo(userInfo);
		fragment.nextStep();
	}
}
