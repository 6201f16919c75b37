/*
 * Advanced settings menu. initView loads the unit and hour-format switches from stored preferences
 * and wires every row to a listener object holding this activity. It then shows the temperature
 * and heart rows from stored Realm records and support flags, and finally shows or hides rows by
 * device type. Later steps can hide rows that earlier steps made visible. The activity registers
 * with EventBus in onStart and unregisters in onDestroy, so onEvent can refresh the AGPS row while
 * it is registered. startReminderSet opens the reminder editor only while a device is connected.
 */
package com.tellatra.baoswatch.function.settings;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;
import app.res.ResourceIds;
import app.settings.listeners.AboutOpenListener;
import app.settings.listeners.AgpsOpenListener;
import app.settings.listeners.ContactOpenListener;
import app.settings.listeners.DisplaySetOpenListener;
import app.settings.listeners.GestureOpenListener;
import app.settings.listeners.HealthOpenListener;
import app.settings.listeners.HourFormatSwitchGuardListener;
import app.settings.listeners.LanguageOpenListener;
import app.settings.listeners.MacAddressRealmQuery;
import app.settings.listeners.MacAddressRealmQueryAlt;
import app.settings.listeners.SystemSetTabEightClickListener;
import app.settings.listeners.SystemSetTabOneClickListener;
import app.settings.listeners.SystemSetTabSixClickListener;
import app.settings.listeners.SystemSetTabThreeClickListener;
import app.settings.listeners.UnitSetOpenListener;
import app.settings.listeners.UnitSwitchListener;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.suke.widget.SwitchButton;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Collection;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

public final class SystemSetActivity extends BaseActivity {
    public static final int defaultValue = 0;

    /**
     * Runs on the main thread. Only messageType "agps_device_support" is handled. Visibility
     * follows the stored "device_support_agps" flag rather than any event payload: 0 is VISIBLE
     * and 8 is GONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MessageEvent messageEvent) {
        Intrinsics.checkNotNullParameter(messageEvent, "event");
        if (Intrinsics.areEqual(messageEvent.messageType, "agps_device_support")) {
            if (PreferenceStore.instance.getBoolean("device_support_agps", false)) {
                ((RelativeLayout) findViewById(ResourceIds.ll_agps)).setVisibility(0);
            } else {
                ((RelativeLayout) findViewById(ResourceIds.ll_agps)).setVisibility(8);
            }
        }
    }

    @Override
    public void initView() {
        String string = getString(R.string.settings_advanced);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.settings_advanced)");
        setTitleBar(string, true);


        ((SwitchButton) findViewById(ResourceIds.sb_unit)).setChecked(PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0);
        // "CURR_UNIT" 0, or an unset key, means metric and a checked switch. Any other stored
        // value is rewritten as 1 and shown as imperial, so a stored 2 becomes 1 here.
        if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0) {

            // Writing 0 back makes sure the key exists even when it was unset.
            PreferenceStore.instance.write("CURR_UNIT", 0);
            ((ThemeTextView) findViewById(ResourceIds.tv_unit)).setText(R.string.display_metr);
        } else {

            PreferenceStore.instance.write("CURR_UNIT", 1);
            ((ThemeTextView) findViewById(ResourceIds.tv_unit)).setText(R.string.display_imperial);
        }
        ((RelativeLayout) findViewById(ResourceIds.ll_language)).setOnClickListener(new LanguageOpenListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_display)).setOnClickListener(new DisplaySetOpenListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_display_unit)).setOnClickListener(new UnitSetOpenListener(this));
        ((SwitchButton) findViewById(ResourceIds.sb_unit)).setOnCheckedChangeListener(new UnitSwitchListener(this));

        ((SwitchButton) findViewById(ResourceIds.sb_hour)).setChecked(PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true));
        ((SwitchButton) findViewById(ResourceIds.sb_hour)).setOnCheckedChangeListener(new HourFormatSwitchGuardListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_health_fitcloud)).setOnClickListener(new SystemSetTabEightClickListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_heart)).setOnClickListener(new SystemSetTabOneClickListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_temp)).setOnClickListener(new SystemSetTabSixClickListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_wake)).setOnClickListener(new GestureOpenListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_notDis)).setOnClickListener(new SystemSetTabThreeClickListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_contact)).setOnClickListener(new ContactOpenListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_health)).setOnClickListener(new HealthOpenListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_agps)).setOnClickListener(new AgpsOpenListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_about)).setOnClickListener(new AboutOpenListener(this));


        // The address read here filters both Realm queries below, so only records of the currently
        // connected device count.
        DeviceInfo deviceInfo = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        String bleAddress = deviceInfo.getBleAddress();

        // The temperature row is made visible only when at least one TempBean matches the address.
        // Otherwise it keeps the layout's visibility.
        if (!RealmExtensionsKt.query(new TempBean(), new MacAddressRealmQuery(bleAddress)).isEmpty()) {
            ((RelativeLayout) findViewById(ResourceIds.ll_temp)).setVisibility(0);
        }



        // The heart row is shown if either the stored support flag is set or heart-rate records
        // exist for the address. Device-type rules below can still hide it.
        boolean supportHr = PreferenceStore.instance.getBoolean("device_support_hr", false);
        Collection heartRates = RealmExtensionsKt.query(new HeartRateBean(null, 0, false, null, 0, 0, 0, 0, 0, 0, 0, 2047, null), new MacAddressRealmQueryAlt(bleAddress));
        if (supportHr || !heartRates.isEmpty()) {
            ((RelativeLayout) findViewById(ResourceIds.ll_heart)).setVisibility(0);
        }

        // Matching compares hashCode first and confirms with equals. Every case returns on its own
        // except the two that break to the shared hiding block after the switch. For
        // "DEVICE_FUNDO", "DEVICE_ZH" and "DEVICE_CRP" the equals result is discarded, and a null
        // type skips all type rules.
        String deviceType = deviceInfo.getDeviceType();
        if (deviceType != null) {
            switch (deviceType.hashCode()) {
                case -1658905855:
                    deviceType.equals("DEVICE_FUNDO");
                    return;
                case -1523131641:
                    // The contact and AGPS rows each follow their stored support flag, both
                    // defaulting to hidden.
                    if (deviceType.equals("DEVICE_OPLAYER")) {
                        if (PreferenceStore.instance.getBoolean("device_support_contact", false)) {
                            ((RelativeLayout) findViewById(ResourceIds.ll_contact)).setVisibility(0);
                        } else {
                            ((RelativeLayout) findViewById(ResourceIds.ll_contact)).setVisibility(8);
                        }
                        if (PreferenceStore.instance.getBoolean("device_support_agps", false)) {
                            ((RelativeLayout) findViewById(ResourceIds.ll_agps)).setVisibility(0);
                            return;
                        } else {
                            ((RelativeLayout) findViewById(ResourceIds.ll_agps)).setVisibility(8);
                            return;
                        }
                    } else {
                        return;
                    }
                case -1483131465:
                    deviceType.equals("DEVICE_ZH");
                    return;
                case -164920179:
                    // Shows the separate health row and hides the heart and temperature rows,
                    // overriding whatever the record checks above decided.
                    if (deviceType.equals("DEVICE_FITCLOUD")) {
                        ((RelativeLayout) findViewById(ResourceIds.ll_health_fitcloud)).setVisibility(0);
                        ((RelativeLayout) findViewById(ResourceIds.ll_heart)).setVisibility(8);
                        ((RelativeLayout) findViewById(ResourceIds.ll_temp)).setVisibility(8);
                        return;
                    }
                    return;
                // The two hashes differ by exactly 1 because the strings differ only in their last
                // character, '2' versus '3'.
                case 638596046:
                    if (!deviceType.equals("DEVICE_2502")) {
                        return;
                    }
                    // break leads to the block after the switch, which hides six rows, including
                    // the heart row possibly shown earlier.
                    break;
                case 638596047:
                    if (!deviceType.equals("DEVICE_2503")) {
                        return;
                    }
                    break;
                case 1267543128:
                    deviceType.equals("DEVICE_CRP");
                    return;
                default:
                    return;
            }
            ((RelativeLayout) findViewById(ResourceIds.ll_heart)).setVisibility(8);
            ((RelativeLayout) findViewById(ResourceIds.ll_wake)).setVisibility(8);
            ((RelativeLayout) findViewById(ResourceIds.ll_notDis)).setVisibility(8);
            ((RelativeLayout) findViewById(ResourceIds.ll_hour_formart)).setVisibility(8);
            ((RelativeLayout) findViewById(ResourceIds.ll_display_unit)).setVisibility(8);
            ((RelativeLayout) findViewById(ResourceIds.ll_health)).setVisibility(8);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_set;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }

    /**
     * Removing the EventBus registration made in onStart keeps a destroyed activity from receiving
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    /**
     * Registration happens on every start, so onEvent can fire whenever the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    /**
     * Connection state is checked at call time. When no device is connected, only a toast is shown
     * and no screen opens.
     */
    public final void startReminderSet(int i) {
        if (ConnectionStateManager.Companion.getInstance().isConnected()) {
            Intent intent = new Intent(this, ReminderSetActivity.class);
            intent.putExtra("RemindType", i);
            startActivity(intent);
            return;
        }
        showToast(R.string.device_state_not_conn);
    }
}
