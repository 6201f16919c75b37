/*
 * Builds the settings screen rows and routes their taps. getSettingItems returns a mutable list in
 * which each row carries a Kotlin function: a SettingAction whose index picks the screen to open,
 * a GoogleFitToggleListener for the switch row, or a ClearDataClick that hands a ClearDataAction
 * to the view. Screens that need the watch go through openActivity or startActivityIfConnected,
 * which post a BLUETOOTH_NOT_CONNECT event on the default EventBus instead of starting when the
 * watch is disconnected. attachView must run before the clear-data row is tapped, and clear drops
 * the view reference.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ble.AppPaths;
import app.ble2.ConnectionStateManager;
import app.fitness.GoogleFitHistory;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.PreferenceStore;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.SettingItem;
import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.goal.GoalActivity;
import com.tellatra.baoswatch.function.help.HelpActivity;
import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;
import com.tellatra.baoswatch.function.notification.NotifiManagerActivity;
import com.tellatra.baoswatch.function.garnoZo.GarnoZoActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;

public final class SettingsPresenter implements SettingsContract {

    /**
     * Set by attachView; it is null before attachView runs and after clear.
     */
    public SettingsView view;

    @Override
    public void attachView(SettingsView mRootView) {
        Intrinsics.checkNotNullParameter(mRootView, "mRootView");
        this.view = mRootView;
    }


    /**
     * Used when the intent needs extras. With requiresConnection false, it starts the activity
     * without checking the connection.
     */
    public final void startActivityIfConnected(Context context, Intent intent, boolean requiresConnection) {
        if (requiresConnection && !ConnectionStateManager.Companion.getInstance().isConnected()) {
            CommonHelpers.postMessageEvent("BLUETOOTH_NOT_CONNECT", EventBus.getDefault());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Applies the same gate but builds a plain intent for targetClass. For example, GoalActivity
     * with true while disconnected posts the event and starts nothing.
     */
    public final void openActivity(Context context, Class<? extends Activity> targetClass, boolean requiresConnection) {
        Intent intent;
        if (requiresConnection) {
            if (!ConnectionStateManager.Companion.getInstance().isConnected()) {
                CommonHelpers.postMessageEvent("BLUETOOTH_NOT_CONNECT", EventBus.getDefault());
                return;
            } else {
                intent = new Intent(context, targetClass);
            }
        } else {
            intent = new Intent(context, targetClass);
        }
        context.startActivity(intent);
    }

    @Override
    public List<SettingItem> getSettingItems(Activity mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        // All row titles come from this helper's getString.
        ScreenshotUtils.ViewUtils viewUtils = ScreenshotUtils.instance;
        // The find row carries the FIND_DEVICE string instead of a function. The Google Fit row is
        // the only one passing true as the third argument, and it uses the stored
        // GOOGLE_FIT_IS_OPEN value, false when unset, as an extra flag. The camera row takes the
        // activity first and the presenter second, matching the casts in case 7; swapping them
        // would throw ClassCastException.
        return CollectionsKt.mutableListOf(new SettingItem[]{
                new SettingItem(R.mipmap.my_profile_name, viewUtils.getString(R.string.settings_profile), false, new SettingAction(2, this, mContext)),
                new SettingItem(R.mipmap.information_goal, viewUtils.getString(R.string.dailygoal), false, new SettingAction(3, this, mContext)),
                new SettingItem(R.mipmap.seting_connect, viewUtils.getString(R.string.settings_conn), false, new SettingAction(4, this, mContext)),
                new SettingItem(R.mipmap.settings_find, viewUtils.getString(R.string.settings_find), false, "FIND_DEVICE"),
                new SettingItem(R.mipmap.settings_googlefit, viewUtils.getString(R.string.settings_googlefit), true,
                        PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", false),
                        new GoogleFitToggleListener(mContext)),
                new SettingItem(R.mipmap.settings_notification, viewUtils.getString(R.string.settings_notifi), false, new SettingAction(5, this, mContext)),
                new SettingItem(R.mipmap.settings_weather, viewUtils.getString(R.string.settings_weather), false, new SettingAction(6, this, mContext)),
                new SettingItem(R.mipmap.settings_camera, viewUtils.getString(R.string.settings_camera), false, new SettingAction(7, mContext, this)),
                new SettingItem(R.mipmap.settings_advanced_settings, viewUtils.getString(R.string.settings_advanced), false, new SettingAction(8, this, mContext)),
                new SettingItem(R.mipmap.setting_stable, viewUtils.getString(R.string.settings_stability), false, new SettingAction(9, this, mContext)),
                new SettingItem(R.mipmap.settings_help, viewUtils.getString(R.string.settings_help), false, new SettingAction(0, this, mContext)),
                new SettingItem(R.mipmap.settings_privacy, viewUtils.getString(R.string.settings_privacy_policy), false, new SettingAction(1, this, mContext)),
                new SettingItem(R.mipmap.settings_withdraw_consent, viewUtils.getString(R.string.settings_withdraw), false, new ClearDataClick())
        });
    }

    @Override
    public void clear() {
        // ClearDataClick reads view, so it must not run after this.
        view = null;
    }

    // Hands the data-clearing action to the view.
    private final class ClearDataClick extends Lambda implements Function0 {

        ClearDataClick() {
            super(0);
        }

        @Override
        public Object invoke() {
            // As an inner class, this reads the presenter's view at tap time rather than when the
            // list was built.
            SettingsView view = SettingsPresenter.this.view;
            view.setClearDataAction(new ClearDataAction(SettingsPresenter.this));
            return Unit.INSTANCE;
        }

    }

    /**
     * One class serves all the navigation rows: index picks the target, and first and second hold
     * the presenter and the activity in that order, except for index 7.
     */
    private final static class SettingAction extends Lambda implements Function0 {
        private final int index;
        private final Object first;
        private final Object second;

        @Override
        public Object invoke() {
            // Index 0 opens help, 1 the privacy page, 2 the profile, 3 goals, 4 connect, 5
            // notifications, 6 weather, 7 the camera, 8 system settings and 9 GarnoZoActivity.
            // Indexes 3, 5, 6 and 7 require a connection.
            switch (index) {
                case 0:
                    ((SettingsPresenter) first).openActivity((Activity) second, HelpActivity.class, false);
                    return Unit.INSTANCE;
                case 1:
                    SettingsPresenter presenter = (SettingsPresenter) first;
                    Activity activity = (Activity) second;
                    Intent intent = new Intent((Activity) second, WebViewActivity.class);

                    // The address chosen depends on whether the installed package name equals the
                    // given one; either way it is stored under AppPaths.intentUriKey.
                    intent.putExtra(AppPaths.intentUriKey, (Intrinsics.areEqual(DeviceUtils.getAppPackageName(AppApplciation.Companion.getAppContext()), "com.tellatra.baoswatch")
                            ? "http://www.watchbrand.example/privacypolicy.cn.html"
                            : "http://www.fitvendor.example/privacypolicy.cn.html"));
                    String title = AppApplciation.Companion.getAppContext().getResources().getString(R.string.settings_privacy_policy);
                    Intrinsics.checkNotNullExpressionValue(title, "getContext().resources.getString(id)");
                    intent.putExtra("activity_action_title", title);

                    // Passing false means the policy page opens even when no watch is connected.
                    presenter.startActivityIfConnected(activity, intent, false);
                    return Unit.INSTANCE;
                case 2:
                    ((SettingsPresenter) first).openActivity((Activity) second, UserInfoActivity.class, false);
                    return Unit.INSTANCE;
                case 3:
                    ((SettingsPresenter) first).openActivity((Activity) second, GoalActivity.class, true);
                    return Unit.INSTANCE;
                case 4:
                    ((SettingsPresenter) first).openActivity((Activity) second, ConnectActivity.class, false);
                    return Unit.INSTANCE;
                case 5:
                    ((SettingsPresenter) first).openActivity((Activity) second, NotifiManagerActivity.class, true);
                    return Unit.INSTANCE;
                case 6:
                    ((SettingsPresenter) first).openActivity((Activity) second, WeatherSelectActivity.class, true);
                    return Unit.INSTANCE;
                case 7:
                    Intent cameraIntent = new Intent((Activity) first, CameraActivity.class);
                    cameraIntent.putExtra("isPhoneOPen", true);
                    ((SettingsPresenter) second).startActivityIfConnected((Activity) first, cameraIntent, true);
                    return Unit.INSTANCE;
                case 8:
                    ((SettingsPresenter) first).openActivity((Activity) second, SystemSetActivity.class, false);
                    return Unit.INSTANCE;
                case 9:
                    ((SettingsPresenter) first).openActivity((Activity) second, GarnoZoActivity.class, false);
                    return Unit.INSTANCE;
                default:
                    throw null;
            }
        }

        SettingAction(int index, Object first, Object second) {
            super(0);
            this.index = index;
            this.first = first;
            this.second = second;
        }

    }

    /**
     * Handles the Google Fit switch row; p1 is the new switch state as a Boolean.
     */
    private static final class GoogleFitToggleListener extends Lambda implements Function1 {

        private final Activity activity;

        GoogleFitToggleListener(Activity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Object invoke(Object p1) {
            boolean isOn = (Boolean) p1;
            CommonHelpers.callbackWithBool(isOn, "按钮开关  ");
            // Switching on only starts authorization, while switching off stores false directly.
            // This class never writes true to GOOGLE_FIT_IS_OPEN.
            if (isOn) {
                GoogleFitHistory.Companion.getInstance().authorize(activity);
            } else {
                PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", Boolean.FALSE);
            }
            return Unit.INSTANCE;
        }

    }

}
