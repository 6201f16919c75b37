/*
 * Turns the height texts on the fragment into a number, stores it on the user info, saves it
 * without notifying and advances. In metric mode the two texts are joined and parsed. Otherwise
 * they are read as feet and inches and converted to centimetres.
 */
package app.listeners;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.HeightFragment;

public final class HeightSaveListener implements View.OnClickListener {

	public final HeightFragment fragment;

	public HeightSaveListener(HeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
				// The texts are joined before parsing, so "170" and ".5" give 170.5.
				fragment.defaultHeight = Float.parseFloat(fragment.heightText + fragment.decimalText);
			} else {
				// Feet and inches are converted to centimetres
				fragment.setHeightText(fragment.heightText.replace("'", ""));
				// The cleaned texts are written back to the fragment before parsing, so they lose
				// their marks even if parsing then fails.
				fragment.setDecimalText(fragment.decimalText.replace("\"", "").replace(".", ""));
				float feet = Integer.parseInt(fragment.heightText) * 30.48F;
				// For example, 5 feet 11 inches gives 5×30.48 + 11×2.54 = 152.4 + 27.94 = 180.34.
				fragment.defaultHeight = Integer.parseInt(fragment.decimalText) * 2.54F + feet;
			}
		} catch (Exception e) {
			// If parsing fails, defaultHeight keeps its earlier value, and that value is still
			// saved below.
			AppLogger.log("\u8eab\u9ad8\u8f6c\u6362\u5f02\u5e38  " + e);
		}
		fragment.userInfo.setHeight(fragment.defaultHeight);
		UserInfo userInfo = fragment.userInfo;
		DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
		fragment.nextStep();
	}
}
