/*
 * Builds the profile and settings screen. It shows the user's name, portrait, gender icon and two
 * switch buttons, and sends each tap to a settings activity, a web page or a switch toggle. A
 * SettingsPresenter created in initView pushes values in through the SettingsView setters and
 * receives the toggles made in onClick. Event-bus messages bring the Google Fit switch back in
 * line with the stored preference after authorization. Lifecycle and visibility callbacks forward
 * scan start and stop calls to the same presenter, which is destroyed with the view.
 */
package com.tellatra.baoswatch.function.main.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.ble2.ConnectionStateManager;
import app.base.callback.ScanCallbacks;
import app.ble.AppPaths;
import app.bus.event.MessageEvent;
import app.fitness.GoogleFitHistory;
import app.settings3.SettingsPresenter;
import app.settings3.SettingsPresenterImpl;
import app.settings3.SettingsView;
import app.util.DeviceUtils;
import app.util.PreferenceStore;
import com.bumptech.glide.RequestBuilder;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.about.AboutActivity;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.goal.GoalActivity;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.tellatra.baoswatch.function.language.LanguageSetActivity;
import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity;
import com.tellatra.baoswatch.function.unit.UnitSetActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;
import com.tellatra.baoswatch.view.them.ToolbarTextView;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as both the view the presenter drives and the one click listener for every tappable row,
 * button and the portrait.
 */
public final class MineFragment extends BaseFragment implements SettingsView, View.OnClickListener {
    /**
     * Public, and it can be replaced through accept, so every use below checks for null first
     * instead of assuming initView has run.
     */
    public SettingsPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        ((ToolbarTextView) this.getView().findViewById(ResourceIds.toolbar_title)).setText(AppApplciation.getAppContext().getResources().getString(R.string.mine_title));
        // The presenter is built before the event-bus registration and the listeners, so any event
        // or click handled afterwards finds it set.
        this.presenter = new SettingsPresenterImpl(this);
        // Without this registration onEvent never receives messages; it is paired with
        // unregisterEventBus in onDestroyView.
        this.registerEventBus(this);
        // Every view registered here shares onClick, which tells them apart by view id.
        this.getView().findViewById(ResourceIds.bt_mine_google_fit).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.bt_mine_time_system).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_unit_system).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_display).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_language).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_about).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_help).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_privacy).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_user_protocol).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_goal).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.ll_mine_info).setOnClickListener((View.OnClickListener) this);
        this.getView().findViewById(ResourceIds.cimg_mine_portrait).setOnClickListener((View.OnClickListener) this);
    }

    /** SettingsView receives its presenter here. */
    @Override
    public void accept(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setGoogleFitOpen(boolean b) {
        // The switch is drawn only through its background image, so the boolean maps straight to
        // the on or off drawable.
        final Button button = (Button) this.getView().findViewById(ResourceIds.bt_mine_google_fit);
        this.setSwitchBackground(button, b);
    }

    @Override
    public void setName(String s) {
        ((TextView) this.getView().findViewById(ResourceIds.tv_mine_user_name)).setText(s);
    }

    @Override
    public void setIconPath(String s) {
        // Image request loading the portrait from the given path
        final RequestBuilder request = com.bumptech.glide.Glide.with(this).asDrawable();
        request.load(s);
        request.into((ImageView) this.getView().findViewById(ResourceIds.cimg_mine_portrait));
    }

    @Override
    public void setGender(int n) {
        // Only 0 selects the girl icon; every other value, negative ones included, falls through
        // to the boy icon.
        if (n == 0) {
            ((ImageView) this.getView().findViewById(ResourceIds.img_mine_gender)).setImageResource(R.mipmap.mine_gender_girl);
            return;
        }
        ((ImageView) this.getView().findViewById(ResourceIds.img_mine_gender)).setImageResource(R.mipmap.mine_gender_boy);
    }

    @Override
    public void setHour12Format(boolean b) {
        // Same switch rendering as the Google Fit button, applied to the 12-hour time button.
        final Button button = (Button) this.getView().findViewById(ResourceIds.bt_mine_time_system);
        this.setSwitchBackground(button, b);
    }

    @Override
    public void onClick(View e) {
        // A null view gives a null id, which fails every equality test below, so the tap does
        // nothing.
        final Integer value = e == null ? null : e.getId();
        // Holds the current state of whichever switch was tapped, not just the time format; it
        // stays false when the presenter is null, so the toggle then writes and shows true.
        boolean hour12Format = false;
        // The ids are tested in a fixed order and the first match wins. For example, a tap on
        // ll_mine_display fails the Google Fit, time and unit tests, sets clazz to
        // DisplaySetActivity and reaches openActivity below. Ids outside the list do nothing.
        if (value == null || value != R.id.bt_mine_google_fit) {
            if (value == null || value != R.id.bt_mine_time_system) {
                final Class<?> clazz;
                Intent intent;
                if (value == null || value != R.id.ll_mine_unit_system) {
                    if (value == null || value != R.id.ll_mine_display) {
                        if (value == null || value != R.id.ll_mine_language) {
                            if (value == null || value != R.id.ll_mine_about) {
                                if (value == null || value != R.id.ll_mine_help) {
                                    if (value == null || value != R.id.ll_mine_privacy) {
                                        if (value == null || value != R.id.ll_mine_user_protocol) {
                                            if (value == null || value != R.id.ll_mine_goal) {
                                                // The info row and the portrait image both open the
                                                // same user-info screen.
                                                if ((value != null && value == R.id.ll_mine_info) || (value != null && value == R.id.cimg_mine_portrait)) {
                                                    this.openActivity(UserInfoActivity.class);
                                                }
                                                return;
                                            }
                                            this.openActivity(GoalActivity.class);
                                            return;
                                        }
                                        // The user agreement opens in the in-app web view with two
                                        // extras, the page address and a title string.
                                        intent = new Intent(this.getMContext(), WebViewActivity.class);
                                        // The document host depends on which app package is installed
                                        String s;
                                        // The first address is used only when the running package
                                        // name equals this literal; any other package name gets
                                        // the second address.
                                        if ("com.tellatra.baoswatch".equals(DeviceUtils.getAppPackageName(AppApplciation.getAppContext()))) {
                                            s = "http://www.watchmaker.example/useragreement.cn.html";
                                        }
                                        else {
                                            s = "http://www.fitpartner.example/useragreement.partner.cn.html";
                                        }
                                        intent.putExtra(AppPaths.intentUriKey, s);
                                        intent.putExtra("activity_action_title", AppApplciation.getAppContext().getResources().getString(R.string.user_agreement));
                                    }
                                    else {
                                        // The privacy policy follows the same pattern as the
                                        // agreement branch, with its own pair of addresses and
                                        // title.
                                        intent = new Intent(this.getMContext(), WebViewActivity.class);
                                        String s2;
                                        if ("com.tellatra.baoswatch".equals(DeviceUtils.getAppPackageName(AppApplciation.getAppContext()))) {
                                            s2 = "http://www.watchmaker.example/privacypolicy.cn.html";
                                        }
                                        else {
                                            s2 = "http://www.fitpartner.example/privacypolicy.partner.cn.html";
                                        }
                                        intent.putExtra(AppPaths.intentUriKey, s2);
                                        intent.putExtra("activity_action_title", AppApplciation.getAppContext().getResources().getString(R.string.settings_privacy_policy));
                                    }
                                    // Both web branches share this start call, which uses the
                                    // fragment's context instead of openActivity because the
                                    // intent carries extras.
                                    this.getMContext().startActivity(intent);
                                    return;
                                }
                                clazz = FeedBackActivity.class;
                            }
                            else {
                                clazz = AboutActivity.class;
                            }
                        }
                        else {
                            clazz = LanguageSetActivity.class;
                        }
                    }
                    else {
                        clazz = DisplaySetActivity.class;
                    }
                }
                else {
                    clazz = UnitSetActivity.class;
                }
                // One openActivity call serves the unit, display, language, about and help
                // branches, each of which only picks the target class.
                this.openActivity(clazz);
            }
            else if (ConnectionStateManager.Companion.getInstance().isConnected()) {
                final SettingsPresenter presenter = this.presenter;
                if (presenter != null) {
                    hour12Format = presenter.isHour12Format();
                }
                final SettingsPresenter presenter2 = this.presenter;
                if (presenter2 != null) {
                    // The inverse of the current value is written, and the button is redrawn at
                    // once without waiting for confirmation.
                    presenter2.setHour12Format(!hour12Format);
                }
                final Button button = (Button) this.getView().findViewById(ResourceIds.bt_mine_time_system);
                this.setSwitchBackground(button, !hour12Format);
            }
            else {
                this.showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
            }
        }
        else {
            // Unlike the time format, the Google Fit switch is toggled without checking the device
            // connection.
            final SettingsPresenter presenter3 = this.presenter;
            if (presenter3 != null) {
                hour12Format = presenter3.isGoogleFitOpen();
            }
            final SettingsPresenter presenter4 = this.presenter;
            if (presenter4 != null) {
                presenter4.setGoogleFitOpen(!hour12Format);
            }
            final Button button2 = (Button) this.getView().findViewById(ResourceIds.bt_mine_google_fit);
            this.setSwitchBackground(button2, !hour12Format);
            // Authorization is started only when the switch moves to on. requireNonNull throws if
            // the fragment has no activity at that moment.
            if (!hour12Format) {
                GoogleFitHistory.Companion.getInstance().authorize(Objects.requireNonNull(this.getActivity()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(final MessageEvent messageEvent) {
        // The message type is an Object, so the comparisons put the string literal first, and a
        // null type matches no branch.
        final Object messageType = messageEvent.messageType;
        // Plain Bluetooth messages are ignored here; only the not-connected notice and the two
        // authorization results are handled.
        if (!"BLUETOOTH_MESSAGE".equals(messageType)) {
            if ("BLUETOOTH_NOT_CONNECT".equals(messageType)) {
                this.showToast(this.getString(R.string.device_state_not_conn));
            }
            else if ("GOOGLEFIT_AUTHORIZE_FAILED".equals(messageType) || "GOOGLEFIT_AUTHORIZE_SUCCESS".equals(messageType)) {
                // After authorization succeeds or fails, the button is redrawn from the stored
                // flag, not from the earlier optimistic toggle, with an absent key read as false.
                // If the user switched it on and the stored flag is false, the button returns to
                // off.
                final boolean googleFitOpen = PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", false);
                final Button button = (Button) this.getView().findViewById(ResourceIds.bt_mine_google_fit);
                this.setSwitchBackground(button, googleFitOpen);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in initView, so no events reach a fragment
        // whose view is gone.
        this.unregisterEventBus(this);
        final SettingsPresenter presenter = this.presenter;
        if (presenter != null) {
            // The presenter is destroyed but the field keeps its reference, so later null checks
            // still see it as set.
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // SettingsPresenter is used through its ScanCallbacks type here. Resuming and becoming
        // visible both call onScanStopped, and onInvisible calls onScanStarted.
        final ScanCallbacks presenter = this.presenter;
        if (presenter != null) {
            presenter.onScanStopped();
        }
    }

    @Override
    public void onInvisible() {
        final ScanCallbacks presenter = this.presenter;
        if (presenter != null) {
            presenter.onScanStarted();
        }
    }

    /**
     * Nothing runs on first visibility; the setup happens in initView.
     */
    @Override
    public void onFirstVisible() {
    }

    @Override
    public void onVisible() {
        final ScanCallbacks presenter = this.presenter;
        if (presenter != null) {
            presenter.onScanStopped();
        }
    }

    /**
     * Shared by both switch buttons, the click handler and the event handler; true selects the on
     * background and false the off one.
     */
    public final void setSwitchBackground(final Button button, final boolean b) {
        int n;
        if (b) {
            n = R.mipmap.switch_bg_on;
        }
        else {
            n = R.mipmap.switch_bg_off;
        }
        button.setBackgroundResource(n);
    }
}
