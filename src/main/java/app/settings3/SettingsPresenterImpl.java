/*
 * Backs the settings screen by keeping the 12-hour and Google Fit flags in memory, writing each
 * change to PreferenceStore and pushing values into the SettingsView. Both scan callbacks reload
 * the two flags from preferences and hand them to the view. onScanStopped first also loads the
 * user's name, gender and icon path from DeviceDataManager. Changing the hour format additionally
 * posts a message on the default EventBus.
 */
package app.settings3;

import android.text.TextUtils;

import app.ble.ServiceConstants;
import app.bus.event.MessageEvent;
import app.ble2.DeviceDataManager;
import app.helpers.CommonHelpers;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.UserInfo;

public final class SettingsPresenterImpl implements SettingsPresenter {

    public final SettingsView mView;

    /**
     * Mirror of the IS_12HOURFORMAT preference, refreshed by either scan callback.
     */
    public boolean hour12Format;

    public boolean googleFitOpen;

    public SettingsPresenterImpl(SettingsView mView) {
        this.mView = mView;
    }


    @Override
    public boolean isHour12Format() {
        return hour12Format;
    }

    @Override
    public void setHour12Format(boolean hour12Format) {
        this.hour12Format = hour12Format;

        PreferenceStore.instance.write("IS_12HOURFORMAT", this.hour12Format);
        // The event carries BLUETOOTH_MESSAGE and the SWITCH_HOUR_TYPE text only, not the new
        // boolean.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "SWITCH_HOUR_TYPE"));
    }

    @Override
    public boolean isGoogleFitOpen() {
        return googleFitOpen;
    }

    @Override
    public void setGoogleFitOpen(boolean googleFitOpen) {
        this.googleFitOpen = googleFitOpen;
        // Unlike the hour format, a Google Fit change is only stored and posts no event.
        PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", this.googleFitOpen);
    }

    @Override
    public void onScanStarted() {
        googleFitOpen = PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", false);
        // Unset preferences read as 12-hour format on and Google Fit off.
        hour12Format = PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true);
        mView.setGoogleFitOpen(googleFitOpen);
        mView.setHour12Format(hour12Format);
    }

    @Override
    public void onScanStopped() {

        //用户信息
        UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
        String name = userInfo.getName();
        if (null == name) name = "";
        Integer gender = userInfo.getGender();
        // A null gender becomes 0, and a null name or icon path becomes empty text.
        int genderValue = null == gender ? 0 : gender.intValue();
        String iconPath = userInfo.getIconPath();
        if (null == iconPath) iconPath = "";
        // An empty name is replaced by the profile_unknown string from the app resources.
        if (TextUtils.isEmpty(name)) {
            name = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.profile_unknown, "getContext().resources.getString(id)");
        }
        // setIconPath is not called at all for an empty path.
        if (!TextUtils.isEmpty(iconPath)) mView.setIconPath(iconPath);
        mView.setGender(genderValue);
        mView.setName(name);

        // Same reload as onScanStarted, done after the profile values are set.
        googleFitOpen = PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", false);
        hour12Format = PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true);
        mView.setGoogleFitOpen(googleFitOpen);
        mView.setHour12Format(hour12Format);
    }

    @Override
    public void onDestroy() {
        // nothing
    }
}
