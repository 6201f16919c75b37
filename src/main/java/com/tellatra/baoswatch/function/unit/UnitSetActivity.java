/*
 * Lets the user choose a distance unit and a temperature unit, shows which choice is stored, and
 * sends both choices to the watch. initView sets the title, hides the ll_unit section for one
 * package name, draws the check marks from stored preferences and attaches one listener to each of
 * the four option rows. refreshUnitSelection reads the "CURR_UNIT" and "CURR_UNIT_TEMP" ints,
 * toggles the marks and queues a frame to the watch. It must run again after a stored value
 * changes, or the screen and the watch will not match the preferences.
 */
package com.tellatra.baoswatch.function.unit;

import android.view.View;

import app.res.ResourceIds;
import app.ble2.WatchManager;
import app.unit.setting.ResetCurrentUnitListener;
import app.unit.setting.ResetTempUnitListener;
import app.unit.setting.SetCurrentUnitListener;
import app.unit.setting.SwitchTempUnitListener;
import app.util.DeviceUtils;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;
import app.bluetooth.CommandFactory;
import app.codec.SlogLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class UnitSetActivity extends BaseActivity {
    /**
     * A stored value equal to this marks the first option of a pair as selected; any other value
     * selects the second option.
     */
    public static final int DEFAULT_UNIT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_set;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The unit section is hidden on this build variant
        if (Intrinsics.areEqual("com.example.variant",
                DeviceUtils.getAppPackageName(AppApplciation.getAppContext()))) {
            findViewById(ResourceIds.ll_unit).setVisibility(View.GONE);
        }
        String string = getString(R.string.profile_unit);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.profile_unit)");
        super.setTitleBar(string, true);
        // Runs before the listeners are attached, so the marks match stored values when the screen
        // opens, and the current units are sent to the watch every time this screen opens.
        refreshUnitSelection();
        findViewById(ResourceIds.rl_unit_1).setOnClickListener(new ResetCurrentUnitListener(this));
        findViewById(ResourceIds.rl_unit_2).setOnClickListener(new SetCurrentUnitListener(this));
        findViewById(ResourceIds.rl_unit_3).setOnClickListener(new ResetTempUnitListener(this));
        findViewById(ResourceIds.rl_unit_4).setOnClickListener(new SwitchTempUnitListener(this));
    }

    public final void refreshUnitSelection() {
        // A missing key reads as 0. Example: CURR_UNIT 0 shows iv_select_1 and hides iv_select_2,
        // while 1 or any other nonzero value shows iv_select_2.
        if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == DEFAULT_UNIT_VALUE) {
            findViewById(ResourceIds.iv_select_1).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.iv_select_2).setVisibility(View.GONE);
        } else {
            findViewById(ResourceIds.iv_select_1).setVisibility(View.GONE);
            findViewById(ResourceIds.iv_select_2).setVisibility(View.VISIBLE);
        }
        if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", DEFAULT_UNIT_VALUE) == DEFAULT_UNIT_VALUE) {
            findViewById(ResourceIds.iv_select_3).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.iv_select_4).setVisibility(View.GONE);
        } else {
            findViewById(ResourceIds.iv_select_3).setVisibility(View.GONE);
            findViewById(ResourceIds.iv_select_4).setVisibility(View.VISIBLE);
        }
        CommonHelpers.setListenerWithTag("UPDATE_TYPE_TEMP", org.greenrobot.eventbus.EventBus.getDefault());
        // Sends the selected distance and temperature units to the watch
        WatchManager.Companion companion = WatchManager.Companion;
        WatchManager instance = companion.getInstance();
        PreferenceStore.instance.getInt("CURR_UNIT", DEFAULT_UNIT_VALUE);
        Objects.requireNonNull(instance);
        PreferenceStore util2 = PreferenceStore.instance;
        int int2 = util2.getInt("CURR_UNIT", DEFAULT_UNIT_VALUE);
        int int3 = util2.getInt("CURR_UNIT_TEMP", DEFAULT_UNIT_VALUE);
        CommandFactory commManager = companion.getCommandFactory();
        SlogLogger.logDebug("发送单位设置 距离单位  " + int2 + "   温度单位  " + int3);
        // The payload is exactly two bytes, distance first and temperature second, framed with 2
        // and 1. Each int is narrowed by a byte cast, so only its low eight bits are sent.
        // Example: distance 1 and temperature 0 become {1, 0}.
        byte[] packFrame = commManager.packFrame((byte) 2, (byte) 1, new byte[]{(byte) int2, (byte) int3});
        Intrinsics.checkNotNullExpressionValue(packFrame, "getCommManager.command_a2d_setUnit_pack(unit, tempunit)");
        // The frame is queued on the watch manager instance rather than written here, so it is
        // sent whenever that queue reaches it.
        instance.enqueueCommand(packFrame);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
    }
}
