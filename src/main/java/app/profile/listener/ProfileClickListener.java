/*
 * Opens the activity's picture selector when the profile view is clicked. An Exception thrown
 * while opening it is logged as a FileProvider error rather than leaving the click handler.
 */
package app.profile.listener;

import android.view.View;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;

public final class ProfileClickListener implements View.OnClickListener {

    public final UserInfoActivity activity;

    public ProfileClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View it) {
        UserInfoActivity userInfoActivity = activity;

        try {
            userInfoActivity.openPictureSelector();
        } catch (Exception e) {
            AppLogger.error("FileProvider Exception ", e);
        }

    }
}
