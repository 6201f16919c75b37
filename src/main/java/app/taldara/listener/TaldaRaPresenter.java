/*
 * Presenter that fills a TaldaRaView with the user's profile and two display settings. When a scan
 * starts it only reloads the Google Fit and 12-hour settings from PreferenceStore. When a scan
 * stops it also reads the user info held by DeviceDataManager, fills in defaults and pushes name,
 * gender and avatar to the view. The last settings read stay in its two public fields.
 */
package app.taldara.listener;

import android.text.TextUtils;

import app.ble2.DeviceDataManager;
import app.helpers.CommonHelpers;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.UserInfo;

import kotlin.jvm.internal.Intrinsics;

public final class TaldaRaPresenter implements TaldaRaPresenterContract {
    /**
     * Last value read for GOOGLE_FIT_IS_OPEN; false before any scan callback and also when the key
     * is unset.
     */
    public boolean googleFitOpen;
    /**
     * Last value read for IS_12HOURFORMAT; false before any scan callback, but true when the key
     * is unset.
     */
    public boolean is12HourFormat;
    public final TaldaRaView view;

    public TaldaRaPresenter(final TaldaRaView mView) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
    }

    @Override
    public void onScanStarted() {
        PreferenceStore preferenceStore = PreferenceStore.instance;
        this.googleFitOpen = preferenceStore.getBoolean("GOOGLE_FIT_IS_OPEN", false);
        this.is12HourFormat = preferenceStore.getBoolean("IS_12HOURFORMAT", true);
        this.view.setGoogleFitOpen(this.googleFitOpen);
        this.view.setUse12HourFormat(this.is12HourFormat);
    }

    @Override
    public void onScanStopped() {
        UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
        // The empty string here is also the fallback for name, so a null name becomes "" and then
        // the unknown-profile text below.
        String avatarPath = "";
        String name = userInfo.getName();
        if (name == null) {
            name = avatarPath;
        }
        Integer gender = userInfo.getGender();
        // A missing gender reaches the view as 0.
        int genderValue = gender == null ? 0 : gender.intValue();
        String iconPath = userInfo.getIconPath();
        if (iconPath != null) {
            avatarPath = iconPath;
        }
        // Null and empty names both end up here, so the view is never given an empty name.
        if (TextUtils.isEmpty(name)) {
            name = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.profile_unknown, "getContext().resources.getString(id)");
        }
        // With no icon path, setAvatarPath is not called at all, and the view keeps whatever
        // avatar it showed before.
        if (!TextUtils.isEmpty(avatarPath)) {
            this.view.setAvatarPath(avatarPath);
        }
        this.view.setGender(genderValue);
        this.view.setName(name);
        // This is the same settings refresh as in onScanStarted, so either callback leaves the
        // view's Google Fit and clock-format state current.
        PreferenceStore preferenceStore = PreferenceStore.instance;
        this.googleFitOpen = preferenceStore.getBoolean("GOOGLE_FIT_IS_OPEN", false);
        this.is12HourFormat = preferenceStore.getBoolean("IS_12HOURFORMAT", true);
        this.view.setGoogleFitOpen(this.googleFitOpen);
        this.view.setUse12HourFormat(this.is12HourFormat);
    }

    @Override
    public void release() {
    }
}
