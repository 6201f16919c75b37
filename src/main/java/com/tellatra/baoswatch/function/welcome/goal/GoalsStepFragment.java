/*
 * Lets the user pick a daily step goal in the welcome flow from one wheel of values 3000 to 50000,
 * in steps of 1000. The fragment inflates its own layout in onCreateView. initView gives the goals
 * label the selected colour, points the back and next images at their listeners and builds the
 * value list. GoalsStepValueListener receives this fragment and the same list the wheel displays.
 * stepGoal holds the default, and userInfo is the user record shared through DeviceDataManager.
 */
package com.tellatra.baoswatch.function.welcome.goal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.welcome.goal.GoalsStepBackListener;
import app.welcome.goal.GoalsStepSaveListener;
import app.welcome.goal.GoalsStepValueListener;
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
 * 步数目标界面
 */
public final class GoalsStepFragment extends BaseFragment {

    /**
     * Looked up from the DeviceDataManager singleton at construction, before any view exists.
     */
    public UserInfo userInfo = (DeviceDataManager.Companion.getInstance().getUserInfo());

    /**
     * 步数目标，设置默认值
     */
    public int stepGoal = 7000;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goals_step;
    }

    /**
     * Inflates the same layout that getLayoutId names, without attaching it to the container; the
     * fragment framework attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goals_step, viewGroup, false);
    }

    /**
     * The wheel starts at item 4, which is 3 + 4 = 7, so it shows "7000" and matches the stepGoal
     * default.
     */
    @Override
    public void initView() {

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous))).setOnClickListener(new GoalsStepBackListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new GoalsStepSaveListener(this));

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_2_select);

        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getSelectedTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());


        // Starts at 3 and adds i * 1000 before advancing, which produces "3000" to "50000" (48
        // entries). The do-while ends only when i equals exactly 51.
        int i = 3;
        List<String> list = new ArrayList<String>();
        do {
            int k = i + 1;
            list.add(String.valueOf(i * 1000));
            i = k;
        } while (i != 51);


        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0F);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCurrentItem(4);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLabel(getString(R.string.welcome_setmysetp_title));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter<String>(list));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setOnItemSelectedListener(new GoalsStepValueListener(this, list));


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
     * The same constant 0 as in every welcome fragment here.
     */
    public static final int position = 0;

}
