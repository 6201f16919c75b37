/*
 * Health reminder menu. Each of its four rows gets a listener object that receives this activity,
 * and startReminderSet opens the reminder editor with the chosen type. The connected device's type
 * decides whether the medicine and meeting rows are made visible.
 */
package com.tellatra.baoswatch.function.settings;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.ResourceIds;
import app.settings.listeners.HealthTabNineClickListener;
import app.settings.listeners.HealthTabTenClickListener;
import app.settings.listeners.HealthTabTwoClickListener;
import app.settings.listeners.HealthTabZeroClickListener;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HealthActivity extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public void initView() {
        String string = getString(R.string.setting_healthy);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.setting_healthy)");
        setTitleBar(string, true);
        ((RelativeLayout) findViewById(ResourceIds.ll_sedentary)).setOnClickListener(new HealthTabZeroClickListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_drink)).setOnClickListener(new HealthTabTwoClickListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_medcine)).setOnClickListener(new HealthTabNineClickListener(this));
        ((RelativeLayout) findViewById(ResourceIds.ll_meeting)).setOnClickListener(new HealthTabTenClickListener(this));
        // Matching compares hashCode first and confirms with equals. Only "DEVICE_ZH" changes
        // anything: it sets the medicine and meeting rows to VISIBLE (0). For "DEVICE_OPLAYER" and
        // "DEVICE_FITCLOUD" the equals result is discarded. A null or unknown type keeps the
        // layout's own visibility.
        String deviceType = DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType();
        if (deviceType != null) {
            int hashCode = deviceType.hashCode();
            if (hashCode == -1523131641) {
                deviceType.equals("DEVICE_OPLAYER");
            } else if (hashCode != -1483131465) {
                if (hashCode == -164920179) {
                    deviceType.equals("DEVICE_FITCLOUD");
                }
            } else if (deviceType.equals("DEVICE_ZH")) {
                ((RelativeLayout) findViewById(ResourceIds.ll_medcine)).setVisibility(0);
                ((RelativeLayout) findViewById(ResourceIds.ll_meeting)).setVisibility(0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health;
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
     * The int is passed as the "RemindType" extra. Unlike the SystemSetActivity method of the same
     * name, this one opens ReminderSetActivity without checking the connection.
     */
    public final void startReminderSet(int i) {
        Intent intent = new Intent(this, ReminderSetActivity.class);
        intent.putExtra("RemindType", i);
        startActivity(intent);
    }
}
