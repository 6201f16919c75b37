/*
 * Drives the device settings screen. It fills the fragment's views from calls made by an
 * InstallPresenter, turns taps on each settings row into an activity launch, a dialog or a
 * Bluetooth message, and reacts to event-bus messages. initView builds the presenter, registers
 * for events, sets row visibility from stored device-support flags and a Realm query, then makes
 * this fragment the click listener for every row. The visibility callbacks pass scan start and
 * stop on to the presenter, and onDestroyView unregisters from the bus and releases the presenter.
 * The view setters call getView(), so they depend on the fragment's view existing.
 */
package com.tellatra.baoswatch.function.main.install;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.ResourceIds;
import app.ble.ServiceConstants;
import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;
import app.install.device.DeviceResetDialogListener;
import app.install.device.InstallDialogListener;
import app.install.device.InstallPresenter;
import app.install.device.InstallPresenterImpl;
import app.install.device.InstallView;
import app.install.device.MacAddressQuery;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.baoswatch.function.agps.AGPSActivity;
import com.tellatra.baoswatch.function.alarm.AlarmActivity;
import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.contact.ContactActivity;
import com.tellatra.baoswatch.function.details.DialSelectActivity;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.baoswatch.function.notification.NotifiManagerActivity;
import com.tellatra.baoswatch.function.pointer.PointerActivity;
import com.tellatra.baoswatch.function.settings.HealthActivity;
import com.tellatra.baoswatch.function.weather.WeatherSelectActivity;
import com.tellatra.baoswatch.view.CommonDialog;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.vicpin.krealmextensions.RealmExtensionsKt;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the InstallView the presenter writes into and as the single click listener shared
 * by every row, with onClick telling rows apart by view id.
 */
public final class InstallFragment extends BaseFragment implements InstallView, View.OnClickListener {
    /**
     * Built in initView and replaceable through accept; each use below checks it for null first,
     * so calls made before initView, or after accept(null), are skipped.
     */
    public InstallPresenter presenter;

    //电量
    @Override
    public void setBattery(int battery) {
        // Picks one of six icons by lower-bound bands: below 5, 5–19, 20–39, 40–59, 60–79, and 80
        // or more. For example, 45 fails the <5, <20 and <40 tests and matches <60, giving
        // install_battery3. Negative input lands in the first band and anything over 100 lands in
        // the last.
        Drawable drawable;
        if (battery < 5) {
            drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.install_battery0);
        } else if (battery < 20) {
            drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.install_battery1);
        } else if (battery < 40) {
            drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.install_battery2);
        } else if (battery < 60) {
            drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.install_battery3);
        } else if (battery < 80) {
            drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.install_battery4);
        } else {
            drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.install_battery5);
        }
        ((TextView) getView().findViewById(ResourceIds.tv_install_battery)).setText(battery + " %");
        ((ImageView) getView().findViewById(ResourceIds.img_install_battery)).setImageDrawable(drawable);
    }

    @Override
    public void initView() {
        ((ToolbarTextView) getView().findViewById(ResourceIds.toolbar_title)).setText(AppApplciation.getAppContext().getResources().getString(R.string.install_title));
        // The presenter gets this fragment as its view and is created before bus registration, so
        // event handlers that forward to it find a presenter to call.
        presenter = new InstallPresenterImpl(this);

        // This registration is undone in onDestroyView; without that, the bus would keep
        // delivering events to a fragment whose view is gone.
        registerEventBus(this);

        // refreshContactVisibility also calls refreshDialVisibility, so the dial row is evaluated
        // twice during setup.
        refreshDialVisibility();//是否支持表盘
        refreshContactVisibility();

        // A missing key defaults to false and hides the AGPS row; onEvent repeats this same check
        // when an agps_device_support message arrives.
        if (PreferenceStore.instance.getBoolean("device_support_agps", false)) {
            getView().findViewById(ResourceIds.ll_install_ll_agps).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(ResourceIds.ll_install_ll_agps).setVisibility(View.GONE);
        }
        // The temperature row is shown only if Realm holds at least one TempBean matching the
        // current BLE address; an empty result hides it. Nothing in this class re-runs this check
        // later.
        String bleAddress = CommonHelpers.getBleAddress(DeviceDataManager.Companion);
        List<TempBean> result = RealmExtensionsKt.query(new TempBean(), new MacAddressQuery(bleAddress));
        if (result.isEmpty()) {
            getView().findViewById(ResourceIds.ll_install_temp_detect).setVisibility(View.GONE);
        } else {
            getView().findViewById(ResourceIds.ll_install_temp_detect).setVisibility(View.VISIBLE);
        }
        // Every row routes to onClick, so a new row needs both a listener line here and a matching
        // branch there.
        getView().findViewById(ResourceIds.tv_install_bind).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_dial).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_contact).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_camera).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_remind).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_alarm).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_pointer).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_mine_awaken).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_disturb).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_hr_detect).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_temp_detect).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_find).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_notify).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_weather).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_reset).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_mine_firmware).setOnClickListener(this);
        getView().findViewById(ResourceIds.bt_install_raise_hand).setOnClickListener(this);
        getView().findViewById(ResourceIds.ll_install_ll_agps).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Boxing into Integer lets a null view become a null id, which fails every branch below
        // and does nothing.
        Integer id = view == null ? null : view.getId();

        if (id != null && id == R.id.tv_install_bind) {
            // A missing presenter counts as not bound. When bound, a tap asks for confirmation
            // through InstallDialogListener instead of opening ConnectActivity.
            boolean connected = presenter != null ? presenter.isBind2() : false;
            if (connected) {
                CommonDialog dialog = new CommonDialog(getMContext()).setTitle(getString(R.string.setting_disconnected)).setMessage(getString(R.string.disconnect_dialog_message));
                dialog.setOnClickBottomListener(new InstallDialogListener(dialog, this));
                dialog.show();
                return;
            }
            openActivity(ConnectActivity.class);
        } else {
            if (id != null && id == R.id.ll_install_dial) {
                // Only a stored version of 1 opens DialSelectActivity; any other value, including
                // the default 0 when the key is absent, opens ClockFaceActivity.
                int dialVersion = PreferenceStore.instance.getInt("oplayer_device_dial_version", 0);
                if (dialVersion == 1) {
                    openActivity(DialSelectActivity.class);
                } else {
                    openActivity(ClockFaceActivity.class);
                }
                return;
            }

            if (id != null && id == R.id.ll_install_contact) {
                openActivity(ContactActivity.class);
            } else if (id != null && id == R.id.ll_install_camera) {
                // Camera, disturb, hr_detect, temp_detect, find, reset, raise-hand and AGPS all
                // need a live connection and show a not-connected toast otherwise; the remaining
                // rows open whether or not a device is connected.
                if (isDeviceConnected()) {
                    Intent intent = new Intent(getMContext(), CameraActivity.class);
                    // The isPhoneOPen extra is set to true for every launch from this screen.
                    intent.putExtra("isPhoneOPen", true);
                    getMContext().startActivity(intent);
                } else {
                    showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                }
            } else {
                if (id != null && id == R.id.ll_install_remind) {
                    openActivity(HealthActivity.class);
                    return;
                }

                if (id != null && id == R.id.ll_install_alarm) {
                    openActivity(AlarmActivity.class);
                    return;
                }

                if (id != null && id == R.id.ll_install_pointer) {
                    openActivity(PointerActivity.class);
                    return;
                }

                if (id != null && id == R.id.ll_install_disturb) {
                    if (isDeviceConnected()) {
                        Intent intent = new Intent(getMContext(), ReminderSetActivity.class);
                        // RemindType selects the settings page ReminderSetActivity shows: 3 for
                        // this row, 1 for hr_detect and 6 for temp_detect.
                        intent.putExtra("RemindType", 3);
                        startActivity(intent);
                    } else {
                        showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                    }
                } else if (id != null && id == R.id.ll_install_hr_detect) {
                    if (isDeviceConnected()) {
                        Intent intent = new Intent(getMContext(), ReminderSetActivity.class);
                        intent.putExtra("RemindType", 1);
                        startActivity(intent);
                    } else {
                        showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                    }
                } else if (id != null && id == R.id.ll_install_temp_detect) {
                    if (isDeviceConnected()) {
                        Intent intent = new Intent(getMContext(), ReminderSetActivity.class);
                        intent.putExtra("RemindType", 6);
                        startActivity(intent);
                    } else {
                        showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                    }
                } else if (id != null && id == R.id.ll_install_find) {
                    if (isDeviceConnected()) {
                        // Shows the find tip, then posts a FIND_DEVICE message on the event bus
                        // instead of calling the presenter; the request reaches the device through
                        // whatever subscriber handles that message type.
                        showTip(CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.settings_find_me, "getContext().resources.getString(id)"), false, R.mipmap.settings_find, true);
                        EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "FIND_DEVICE"));
                    } else {
                        showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                    }
                } else if (id != null && id == R.id.ll_install_notify) {
                    openActivity(NotifiManagerActivity.class);
                    return;
                } else if (id != null && id == R.id.ll_install_weather) {
                    openActivity(WeatherSelectActivity.class);
                    return;
                } else if (id != null && id == R.id.ll_install_reset) {
                    if (isDeviceConnected()) {
                        // Reset is confirmed in a dialog, and the action itself belongs to
                        // DeviceResetDialogListener, which gets only the dialog and not this
                        // fragment.
                        CommonDialog dialog = new CommonDialog(getMContext()).setTitle(getString(R.string.settings_reset)).setMessage(getString(R.string.reset_dialog_message));
                        dialog.setOnClickBottomListener(new DeviceResetDialogListener(dialog));
                        dialog.show();
                    } else {
                        showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                    }
                } else if (id != null && id == R.id.ll_mine_firmware) {
                    openActivity(FirmwareUpdateActivity.class);
                    return;
                } else if (id != null && id == R.id.bt_install_raise_hand) {
                    if (isDeviceConnected()) {
                        // Toggles the stored raise-hand state. With no presenter, the current
                        // state reads as false, so only the switch image flips to on. For example,
                        // if isWrist is true, setWrist(false) is called and setConnected(false)
                        // shows switch_bg_off.
                        boolean wrist = false;
                        if (presenter != null) {
                            wrist = presenter.isWrist();
                        }
                        if (presenter != null) {
                            presenter.setWrist(!wrist);
                        }
                        // setConnected here drives the raise-hand switch background, not any
                        // connection indicator.
                        setConnected(!wrist);
                    } else {
                        showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                    }
                } else if (id != null && id == R.id.ll_install_ll_agps) {
                    if (isDeviceConnected()) {
                        openActivity(AGPSActivity.class);
                    } else {
                        showToast(AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn));
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MessageEvent event) {
        // Intrinsics.areEqual compares without throwing when the type is null, and ThreadMode.MAIN
        // delivers on the main thread, which the view updates below need.
        Object messageType = event.messageType;
        // Dial support and contact support share this event, so both rows are refreshed.
        if (Intrinsics.areEqual(messageType, "DIAL_KCT_SUPPORT")) {
            refreshDialVisibility();
            refreshContactVisibility();
        } else if (Intrinsics.areEqual(messageType, "BLUETOOTH_MESSAGE")) {
            // Device info and battery are reloaded through the presenter, which reports back
            // through setDeviceState, setBattery and the other setters.
            if (presenter != null) presenter.loadDeviceInfo();
        } else if (Intrinsics.areEqual(messageType, "UPDATE_TYPE_BATTERY")) {
            if (presenter != null) presenter.loadBattery();
        } else if (Intrinsics.areEqual(messageType, "BLUETOOTH_NOT_CONNECT")) {
            // Reports a not-connected message from the bus with the same toast text the click
            // handlers use.
            showToast(getString(R.string.device_state_not_conn));
        } else if (Intrinsics.areEqual(messageType, "agps_device_support")) {
            if (PreferenceStore.instance.getBoolean("device_support_agps", false)) {
                getView().findViewById(ResourceIds.ll_install_ll_agps).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(ResourceIds.ll_install_ll_agps).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the contact flag and also refreshes the dial row, so one call brings both rows up to
     * date.
     */
    public final void refreshContactVisibility() {
        boolean supportContact = PreferenceStore.instance.getBoolean("device_support_contact", false);
        refreshDialVisibility();
        if (supportContact) {
            getView().findViewById(ResourceIds.ll_install_contact).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(ResourceIds.ll_install_contact).setVisibility(View.GONE);
        }
    }

    public final void refreshDialVisibility() {
        boolean deviceSupportDial = PreferenceStore.instance.getBoolean("device_support_dial", false);
        // The returned value is not used, so this call has no effect on the visibility chosen
        // below.
        CommonHelpers.callbackWithBool(deviceSupportDial, "输出==deviceSupportDial");
        if (deviceSupportDial) {
            getView().findViewById(ResourceIds.ll_install_dial).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(ResourceIds.ll_install_dial).setVisibility(View.GONE);
        }
    }

    @Override
    public void setPointerSupport(boolean supported) {
        // The presenter decides pointer support; unsupported devices have the pointer row removed
        // from the layout with GONE.
        if (supported) {
            getView().findViewById(ResourceIds.ll_install_pointer).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(ResourceIds.ll_install_pointer).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_install;
    }

    @Override
    public void setConnectText(String bindState) {
        ((TextView) getView().findViewById(ResourceIds.tv_install_bind)).setText(bindState);
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void setVersion(String version) {
        ((TextView) getView().findViewById(ResourceIds.tv_mine_firmware)).setText(version);
    }

    @Override
    public void onInvisible() {
        // When the fragment is hidden, the presenter is told a scan started; onVisible and
        // onResume send onScanStopped.
        if (presenter != null) presenter.onScanStarted();
    }

    @Override
    public void setSyncTime(String syncTime) {
        ((TextView) getView().findViewById(ResourceIds.tv_install_last_synced_time)).setText(syncTime);
    }

    @Override
    public void setDeviceState(String deviceName, String deviceState) {
        ((TextView) getView().findViewById(ResourceIds.tv_install_device_name)).setText(deviceName);
        ((TextView) getView().findViewById(ResourceIds.tv_install_device_state)).setText(deviceState);
    }

    /** InstallView receives its presenter here. */
    @Override
    public void accept(InstallPresenter presenter) {
        // Replaces the presenter built in initView; later null checks treat a null argument as
        // having no presenter.
        this.presenter = presenter;
    }

    @Override
    public void setConnected(boolean isConnected) {
        // Switches only the raise-hand button between switch_bg_on and switch_bg_off.
        if (isConnected) {
            getView().findViewById(ResourceIds.bt_install_raise_hand).setBackgroundResource(R.mipmap.switch_bg_on);
        } else {
            getView().findViewById(ResourceIds.bt_install_raise_hand).setBackgroundResource(R.mipmap.switch_bg_off);
        }
    }

    @Override
    public void onDestroyView() {
        // The bus is unregistered before the presenter is released, so main-thread events stop
        // reaching this fragment before the presenter is torn down.
        super.onDestroyView();
        unregisterEventBus(this);
        if (presenter != null) presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like onVisible, resuming tells the presenter scanning has stopped.
        if (presenter != null) presenter.onScanStopped();
    }

    @Override
    public void setBind(boolean isBind) {
        // Bound shows the battery block and hides the connect icon; unbound does the reverse, so
        // exactly one of the two is visible.
        if (isBind) {
            getView().findViewById(ResourceIds.ll_install_battery).setVisibility(View.VISIBLE);
            getView().findViewById(ResourceIds.img_install_connect_icon).setVisibility(View.GONE);
        } else {
            getView().findViewById(ResourceIds.ll_install_battery).setVisibility(View.GONE);
            getView().findViewById(ResourceIds.img_install_connect_icon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisible() {
        if (presenter != null) presenter.onScanStopped();
    }

    public final boolean isDeviceConnected() {
        // Reads the connection state from the ConnectionStateManager singleton rather than from
        // the presenter, so connection-gated rows do not depend on whether a presenter exists.
        return ConnectionStateManager.Companion.getInstance().isConnected();
    }
}
