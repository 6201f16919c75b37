/*
 * Handles a date picked in the birthday picker. It writes the date into the activity's userInfo
 * and saves that same object through the shared DeviceDataManager with false as the notify flag.
 * It then has the activity redraw the birthday.
 */
package app.profile.listener;

import android.view.View;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnTimeSelectListener;

import java.util.Date;

public final class BirthdayPickerListener implements OnTimeSelectListener {

    public final UserInfoActivity activity;

    public BirthdayPickerListener(UserInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onTimeSelect(Date date, View view) {
        UserInfoActivity userInfoActivity = activity;
        userInfoActivity.userInfo.setBirthday(date);
        DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfoActivity.userInfo, false);
        userInfoActivity.showBirthday();

    }
}
