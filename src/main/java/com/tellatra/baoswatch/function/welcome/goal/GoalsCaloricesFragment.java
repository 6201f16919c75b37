/*
 * Lets the user pick a daily calorie goal in the welcome flow from one wheel of 300 values, in
 * steps of 100. initView gives the goals label the selected colour, points the back and next
 * images at their listeners and builds the value list. It then configures the wheel and gives
 * GoalsCaloriesValueListener this fragment plus the same list the wheel displays. kcalGoal holds
 * the default goal, and userInfo is the user record shared through DeviceDataManager.
 */
package com.tellatra.baoswatch.function.welcome.goal;

import android.widget.ImageView;

import app.welcome.goal.GoalsCaloriesBackListener;
import app.welcome.goal.GoalsCaloriesSaveListener;
import app.welcome.goal.GoalsCaloriesValueListener;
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
 * 卡路里目标
 */
public final class GoalsCaloricesFragment extends BaseFragment {

    /**
     * Read once from the DeviceDataManager singleton when the fragment object is constructed, not
     * when its view is built.
     */
    public final UserInfo userInfo = (DeviceDataManager.Companion.getInstance().getUserInfo());

    /**
     * This default matches the wheel's starting item: index 35 holds (35 + 1) * 100 = 3600. The
     * stored goal and the shown value therefore agree before any scroll.
     */
    public float kcalGoal = 3600;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calorices;
    }

    @Override
    public void initView() {

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous))).setOnClickListener(new GoalsCaloriesBackListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new GoalsCaloriesSaveListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_2_select);

        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getSelectedTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());


        // Builds "100" to "30000": k runs from 1 to 300 and each entry is k * 100. The do-while
        // stops only when i equals exactly 300, so the increment has to stay 1 for the loop to
        // end.
        int i = 0;
        List<String> list = new ArrayList<>();
        do {
            int k = i + 1;
            list.add(String.valueOf(k * 100));
            i = k;
        } while (i != 300);

        //  对WheelView的一些属性进行设置，具体属性参见API
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0F);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCurrentItem(35);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLabel(getString(R.string.caloriesunit));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter<String>(list));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setOnItemSelectedListener(new GoalsCaloriesValueListener(this, list));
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

    public static final int position = 0;

}
