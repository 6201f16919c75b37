/*
 * Builds the birthday step of the welcome flow: three wheel pickers for day, month and year, plus
 * back and save text buttons. Every wheel gets the same styling and a list-backed adapter. Month
 * and year picks go to listeners that receive this fragment and a value list, while day picks go
 * to EmptyItemSelectedListener. The public fields hold the user profile and a default date of day
 * 1, month 1, year 1996, which matches where the wheels start.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.TextView;

import app.listeners.BirthdayBackListener;
import app.listeners.BirthdaySaveListener;
import app.listeners.BirthdayMonthListener;
import app.listeners.BirthdayYearListener;
import app.listeners.EmptyItemSelectedListener;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import static app.res.ResourceIds.*;

public final class BirthdayFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Fetched once, when the fragment object is created, from the DeviceDataManager singleton.
     */
    public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
    public int day = 1;
    public int year = 1996;
    public int month = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_birthday;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        ((TextView) getView().findViewById(tv_previous_step)).setOnClickListener(new BirthdayBackListener(this));
        ((TextView) getView().findViewById(bt_skipsaveuser)).setOnClickListener(new BirthdaySaveListener(this));
        // Despite its name, this list holds the day numbers 1 to 31 as unpadded strings. It feeds
        // the first wheel and is also handed to the month listener.
        List<String> month_arr_list = new ArrayList<>();
        for (int i = 1; i <=31 ; i++) {
            month_arr_list.add(String.valueOf(i));
        }
        // Zero-padded month labels, so index 0 is "01" and index 11 is "12".
        List<String> list = CollectionsKt.listOf(new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"});
        List<String> arrayList = new ArrayList<String>();
        // Years 1930 to 2018 inclusive, 89 entries; index i shows 1930 + i.
        for (int i = 1930; i <= 2018; i++) {
            arrayList.add(String.valueOf(i));
        }
        WheelView mOptions1 = getView().findViewById(wv_one);
        mOptions1.setTextXOffset(10);
        mOptions1.setLineSpacingMultiplier(2.0f);
        mOptions1.setDividerType(WheelView.DividerType.FILL);
        mOptions1.setTextColorCenter(getThemeColor());
        mOptions1.setCurrentItem(0);
        mOptions1.setAdapter(new ArrayWheelAdapter(month_arr_list));
        // Day picks go to EmptyItemSelectedListener rather than to a listener given this fragment,
        // so nothing in this class links them to the day field.
        mOptions1.setOnItemSelectedListener(new EmptyItemSelectedListener());


        WheelView optionsText = (WheelView) getView().findViewById(wv_two);
        optionsText.setTextXOffset(10);
        optionsText.setLineSpacingMultiplier(2.0f);
        optionsText.setDividerType(WheelView.DividerType.FILL);
        optionsText.setTextColorCenter(getThemeColor());
        optionsText.setCurrentItem(0);
        optionsText.setAdapter(new ArrayWheelAdapter(list));
        optionsText.setOnItemSelectedListener(new BirthdayMonthListener(this,month_arr_list));


        WheelView options2 = getView().findViewById(wv_three);
        options2.setTextXOffset(10);
        options2.setLineSpacingMultiplier(2.0f);
        options2.setCyclic(false);
        // Index 66 selects 1930 + 66 = 1996, matching the year field's default. Cyclic scrolling
        // is turned off, so the list stops at 1930 and 2018 instead of wrapping.
        options2.setCurrentItem(66);
        options2.setDividerType(WheelView.DividerType.FILL);
        options2.setTextColorCenter(getThemeColor());
        options2.setAdapter(new ArrayWheelAdapter(arrayList));
        options2.setOnItemSelectedListener(new BirthdayYearListener(this, arrayList));

    }

    @Override
    public void release() {

    }

    @Override
    public void onVisible() {

    }


}
