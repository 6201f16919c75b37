/*
 * Shows the general settings screen with its title. Each row (about, AGPS, reset) gets its own
 * listener object that holds this activity. onClick stays empty because no row is routed through
 * it.
 */
package com.tellatra.baoswatch.function.general;

import android.view.View;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import settings.clicks.AboutClickListener;
import settings.clicks.AgpsClickListener;
import settings.clicks.ResetClickListener;

/**
 * General settings page: rows for About, AGPS and the device reset (with a confirmation dialog).
 */
public final class SettingGeneralActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_general;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.settings_general), true);
    }

    @Override
    public void initListener() {
        findViewById(ResourceIds.rl_about).setOnClickListener(new AboutClickListener(this));
        findViewById(ResourceIds.rl_agps).setOnClickListener(new AgpsClickListener(this));
        // The reset row's listener receives the activity so that it can open its dialog on this
        // screen.
        findViewById(ResourceIds.rl_reset).setOnClickListener(new ResetClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }
}
