/*
 * Saves the birthday picked on the fragment and moves the flow on. It joins the fragment's year,
 * month and day into a date, stores the date on the fragment's user info, saves that through the
 * device data manager, then calls nextStep.
 */
package app.listeners;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.util.DateUtils;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.BirthdayFragment;

public final class BirthdaySaveListener implements View.OnClickListener {

	public final BirthdayFragment fragment;

	public BirthdaySaveListener(BirthdayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// The parts are joined with hyphens, so 1990, 5 and 7 become "1990-5-7", which is parsed
		// with the yyyy-MM-dd pattern.
		fragment.userInfo.setBirthday(DateUtils.parseDate(fragment.year + "-" + fragment.month + "-" + fragment.day, "yyyy-MM-dd"));
		UserInfo userInfo = fragment.userInfo;
		DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
		fragment.nextStep();
	}
}
