/*
 * Lets the user pick a daily sleep goal in the welcome flow as hours and minutes on two wheels.
 * initView gives the goals label the selected colour, points the back and next images at their
 * listeners and builds an hour list and a minute list. Each wheel gets a listener that holds this
 * fragment and that wheel's own list. sleepGoal, sleepHours and sleepMinutes start at a consistent
 * 8 h 0 min, and userInfo is the user record shared through DeviceDataManager.
 */
package com.tellatra.baoswatch.function.welcome.goal;

import android.widget.ImageView;

import app.welcome.goal.GoalsSleepBackListener;
import app.welcome.goal.GoalsSleepHourListener;
import app.welcome.goal.GoalsSleepMinuteListener;
import app.welcome.goal.GoalsSleepSaveListener;
import app.res.ResourceIds;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠目标
 */
public final class GoalsSleepFragment extends BaseFragment {

    /**
     * 默认睡眠时间
     */
    public int sleepGoal = 480;
    /**
     * These defaults match the wheels' starting items: hour index 7 is "8" and minute index 0 is
     * "0". The sleepGoal default is 8 * 60 + 0 = 480.
     */
    public String sleepHours = "8";
    public String sleepMinutes = "0";

    /**
     * Fetched from the DeviceDataManager singleton when the fragment is constructed.
     */
    public final UserInfo userInfo = (DeviceDataManager.Companion.getInstance().getUserInfo());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goals_sleep;
    }

    @Override
    public void initView() {
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous))).setOnClickListener(new GoalsSleepBackListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new GoalsSleepSaveListener(this));

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_2_select);

        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getSelectedTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());


        // Hour options run from "1" to "12" because k, not i, is added, so the list starts at 1.
        // The do-while ends once i equals exactly 12.
        int i = 0;
        List<String> hourOptions = new ArrayList<String>();
        do {
            int k = i + 1;
            hourOptions.add(String.valueOf(k));
            i = k;
        } while (i != 12);

        // Minute options run from "0" to "60", which is 61 entries. Here j is added before it
        // advances, so 0 is included, and the loop stops at j == 61.
        int j = 0;
        List<String> minuteOptions = new ArrayList<String>();
        do {
            int k = j + 1;
            // Unlike the hour loop, the value added here is j, not k. Swapping them would shift
            // every minute label up by one and drop "0".
            minuteOptions.add(String.valueOf(j));
            j = k;
        } while (j != 61);


        // 每日睡眠目标:小时
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0F);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCurrentItem(7);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLabel("h");
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter<String>(hourOptions));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setOnItemSelectedListener(new GoalsSleepHourListener(this, hourOptions));


        // 每日睡眠目标：分
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextXOffset(10);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setLineSpacingMultiplier(2.0F);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextColorCenter(getThemeColor());
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setLabel("min");
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setCurrentItem(0);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setAdapter(new ArrayWheelAdapter<String>(minuteOptions));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setOnItemSelectedListener(new GoalsSleepMinuteListener(this, minuteOptions));
    }

    @Override
    public void initData() {
    }

    @Override
    public void release() {
    }

    @Override
    public void initListener() {
    }

    /**
     * The same constant 0 as in the other welcome fragments.
     */
    public static final int position = 0;


}
