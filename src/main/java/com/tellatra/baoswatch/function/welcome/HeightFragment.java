/*
 * Builds the height step of the welcome flow: a number wheel, a fraction wheel and a unit wheel,
 * plus back and save text buttons. setupWheels fills all three from the CURR_UNIT_HEIGHT
 * preference, where 0 means centimetres and any other value means feet and inches. It runs on
 * first setup, each time the page becomes visible, and on an UPDATE_UNIT_SET event. The fragment
 * subscribes to the event bus in initView and unsubscribes in onDestroy. The listeners receive
 * this fragment plus the lists for both units. The public setters let other code change
 * heightText, which the centimetre wheel reads on the next rebuild.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.TextView;

import app.listeners.HeightBackListener;
import app.listeners.HeightFloatSelectListener;
import app.listeners.HeightNumberSelectListener;
import app.listeners.HeightSaveListener;
import app.listeners.HeightUnitPickerListener;
import app.bus.event.MessageEvent;
import app.ble2.DeviceDataManager;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

import static app.res.ResourceIds.*;

public final class HeightFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Whole centimetres as a string. setupWheels parses it, so it must hold an integer from 120 to
     * 220 to land on a valid wheel index.
     */
    public String heightText = "170";
    public String decimalText = ".0";
    public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
    public float defaultHeight = 175.0f;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_height;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // Registration comes before the first setupWheels, so unit change events posted from now
        // on reach onGetEvent. It is undone in onDestroy.
        registerEventBus(this);
        setupWheels();
    }

    @Override
    public void release() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }


    @Override
    public void onVisible() {
        AppLogger.log("viewResume");
       this.setupWheels();
    }

    public final void setHeightText(String heightText) {
        this.heightText = heightText;
    }

    public final void setDecimalText(String decimalText) {
        this.decimalText = decimalText;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(MessageEvent event) {
        if (Intrinsics.areEqual(event.messageType, "UPDATE_UNIT_SET")) {
            // The event can arrive while the fragment has no view, for example after its view is
            // destroyed but before onDestroy unregisters it. setupWheels dereferences getView(),
            // so the rebuild must be skipped then.
            if (getView() == null) {
                return;
            }
            this.setupWheels();
        }

    }

    public final void setupWheels() {
        ((TextView) getView().findViewById(tv_previous_step)).setOnClickListener(new HeightBackListener(this));
        ((TextView) getView().findViewById(bt_skipsaveuser)).setOnClickListener(new HeightSaveListener(this));
        List<String> heightCms = new ArrayList();
        List<String> heightInches = new ArrayList();
        List<String> decimalCms = new ArrayList();
        List<String> decimalInches = new ArrayList();
        List height_unit_arr_list;

        // 120 to 220 cm, 101 entries; index i shows 120 + i.
        for (int i = 120; i <= 220; i++) {
            heightCms.add(String.valueOf(i));
        }
        // Tenths labels ".0" to ".9" for the centimetre fraction wheel.
        for (int i = 0; i <= 9; i++) {
            decimalCms.add(Intrinsics.stringPlus(".", i));
        }
        // Feet 3' to 7' give five entries; the inch list below holds 0" to 11", twelve entries.
        for (int i = 3; i <= 7; i++) {
            heightInches.add(i + "'");
        }
        for (int i = 0; i <= 11; i++) {
            decimalInches.add(i + "\"");
        }
        height_unit_arr_list = kotlin.collections.CollectionsKt.listOf("厘米", "英尺");


        WheelView optionsPicker = getView().findViewById(wv_one);
        optionsPicker.setTextXOffset(10);
        optionsPicker.setLineSpacingMultiplier(2.0f);
        optionsPicker.setDividerType(WheelView.DividerType.FILL);
        optionsPicker.setTextColorCenter(getThemeColor());
        // 身高单位为0时显示厘米，否则显示英尺英寸
        List height_list_temp;
        // Reads the unit preference with 0 as the fallback, so an unset preference means
        // centimetres. The same read repeats for the other two wheels.
        if (PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", DEFAULT_VALUE) == 0) {
            // heightText "170" gives index 170 - 120 = 50, the "170" entry. A non-numeric string
            // makes parseInt throw NumberFormatException.
            optionsPicker.setCurrentItem(((Integer.parseInt(this.heightText)) - 120));
            height_list_temp = heightCms;
        } else {
            // Index 4 is the last feet entry, 7'.
            optionsPicker.setCurrentItem(4);
            height_list_temp = heightInches;
        }
        // The adapter gets a new list from toList, while the listener receives the original
        // centimetre and feet lists.
        optionsPicker.setAdapter(new ArrayWheelAdapter(CollectionsKt.toList(height_list_temp)));
        optionsPicker.setOnItemSelectedListener(new HeightNumberSelectListener(this,heightCms,heightInches));


        WheelView options1 = getView().findViewById(wv_two);
        options1.setTextXOffset(10);
        options1.setLineSpacingMultiplier(2.0f);
        options1.setDividerType(WheelView.DividerType.FILL);
        options1.setTextColorCenter(getThemeColor());
        // The fraction wheel always starts at index 0, showing ".0" or 0", whatever decimalText
        // holds.
        options1.setCurrentItem(0);

        List decimal_list_temp = PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", DEFAULT_VALUE) == 0 ? decimalCms : decimalInches;
        options1.setAdapter(new ArrayWheelAdapter(CollectionsKt.toList(decimal_list_temp)));
        options1.setOnItemSelectedListener(new HeightFloatSelectListener(this,decimalCms,decimalInches));


        WheelView options2 = getView().findViewById(wv_three);
        options2.setTextXOffset(10);
        options2.setLineSpacingMultiplier(2.0f);
        options2.setCyclic(false);
        options2.setDividerType(WheelView.DividerType.FILL);
        options2.setTextColorCenter(getThemeColor());
        // The unit wheel index mirrors the preference: 0 for centimetres, and 1 for feet whenever
        // the preference is nonzero.
        options2.setCurrentItem(PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", DEFAULT_VALUE) == 0 ? 0 : 1);
        options2.setAdapter(new ArrayWheelAdapter(height_unit_arr_list));
        // Only this listener receives all four value lists: the number and fraction lists for both
        // units.
        options2.setOnItemSelectedListener(new HeightUnitPickerListener(this,heightCms,decimalCms,heightInches,decimalInches));


    }

}
