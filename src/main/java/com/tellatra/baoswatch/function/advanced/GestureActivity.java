package com.tellatra.baoswatch.function.advanced;

import android.view.View;

import app.advanced.listener.GestureSwitchListener;
import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

/**
 * Gesture settings: the wrist-turn wake switch, kept under "IS_WRIST" and sent to the watch by
 * GestureSwitchListener.
 */
public final class GestureActivity extends BaseActivity {
    /** Wrist-turn wake on or off, as last set by the switch. */
    public boolean wristEnabled;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.settings_wake_up), true);
        // The key defaults to false when it was never written, so wrist-turn wake starts off. The
        // switch takes the stored value before initListener attaches its listener.
        wristEnabled = PreferenceStore.instance.getBoolean("IS_WRIST", false);
        ((SwitchButton) findViewById(ResourceIds.sb_advanced_gesture_wrist)).setChecked(wristEnabled);
    }

    @Override
    public void initListener() {
        // Set after the initial state, so showing the stored value sends nothing to the watch.
        ((SwitchButton) findViewById(ResourceIds.sb_advanced_gesture_wrist))
                .setOnCheckedChangeListener(new GestureSwitchListener(this));
    }

    @Override
    public void onClick(View v) {
    }
}
