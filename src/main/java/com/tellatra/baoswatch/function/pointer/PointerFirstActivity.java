/*
 * Opening screen for hand alignment. It stores the connected device's BLE address under
 * "pointer_hand_watch_dever" and sets the toolbar title. It then hands this activity to the
 * listeners of its two buttons. Releasing the back key closes it and opens the main screen.
 */
package com.tellatra.baoswatch.function.pointer;

import android.view.KeyEvent;
import android.view.View;

import app.res.ResourceIds;
import app.ui.pointer.PointerFirstMainClickListener;
import app.ui.pointer.PointerFirstStartClickListener;
import app.util.PreferenceStore;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;

import kotlin.jvm.internal.Intrinsics;

public final class PointerFirstActivity extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public void initView() {
        // The address is read from the shared device info each time the view is built, so the
        // stored value always follows the device connected at that moment.
        String bleAddress = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        Intrinsics.checkNotNullParameter(bleAddress, "str");
        PreferenceStore.instance.write("pointer_hand_watch_dever", bleAddress);
        ((ToolbarTextView) findViewById(ResourceIds.toolbar_title)).setText(AppApplciation.getAppContext().getResources().getString(R.string.setting_watch_hand));
        ((ThemeTextView) findViewById(ResourceIds.bt_dial_design_push)).setOnClickListener(new PointerFirstMainClickListener(this));
        ((ThemeTextView) findViewById(ResourceIds.pointer_first_align)).setOnClickListener(new PointerFirstStartClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_pointer;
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

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. The screen finishes and opens MainActivity on release, and
        // the event is still passed on to the superclass afterwards.
        if (i == 4) {
            finish();
            openActivity(MainActivity.class);
        }
        return super.onKeyUp(i, keyEvent);
    }
}
