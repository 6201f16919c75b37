/*
 * Device settings screen with a single 12-hour format switch. The switch starts from
 * "IS_12HOURFORMAT", which defaults to true when unset. Changes go to the shared
 * HourFormatSwitchListener instance rather than to this activity.
 */
package com.tellatra.baoswatch.function.settingdevice;

import android.view.View;

import app.res.ResourceIds;
import app.settings.hourformat.HourFormatSwitchListener;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class SettingDeviceActivity extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public void initView() {
        ((SwitchButton) findViewById(ResourceIds.sb_timesystem)).setChecked(PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true));
        ((SwitchButton) findViewById(ResourceIds.sb_timesystem)).setOnCheckedChangeListener(HourFormatSwitchListener.INSTANCE);
        // The title text is resolved through the application context and passed to the base class
        // title bar.
        String string = AppApplciation.getAppContext().getResources().getString(R.string.settings_device_set);
        Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
        setTitleBar(string, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_device;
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
}
