/*
 * Lets the user pick a distance goal in the welcome flow on two wheels. One shows values from 1.0
 * to 30.0 in steps of 0.5; the other holds two unit labels. initView gives the goals label the
 * selected colour and builds both lists. Each wheel's listener receives this fragment and the
 * distance value list; the unit wheel's listener also gets that value list, not the unit labels.
 * distanceGoal holds the default, and userInfo is the user record shared through
 * DeviceDataManager.
 */
package com.tellatra.baoswatch.function.welcome.goal;

import android.widget.ImageView;

import app.welcome.goal.GoalsDistanceBackListener;
import app.welcome.goal.GoalsDistanceSaveListener;
import app.welcome.goal.GoalsDistanceUnitChangeListener;
import app.welcome.goal.GoalsDistanceUnitListener;
import app.res.ResourceIds;
import app.ble2.DeviceDataManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import app.helpers.CommonHelpers;
import kotlin.internal.ProgressionUtilKt;

/**
 * 距离目标
 */
public final class GoalsDistanceFragment extends BaseFragment {

    /**
     * This default matches wheel item 8: 10 + 8 * 5 = 50, and 50 / 10 = 5.0.
     */
    public float distanceGoal = (float) 5.000000;

    /**
     * Taken from the DeviceDataManager singleton when the fragment is constructed.
     */
    public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distance;
    }

    @Override
    public void initView() {
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_2_select);

        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getSelectedTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());
        // Marks entry into this screen in the debug log.
        AppLogger.debug("-------------------------   distance");

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous))).setOnClickListener(new GoalsDistanceBackListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new GoalsDistanceSaveListener(this));


        // The bounds are in tenths, so 10 to 300 with step 5 become the labels 1.0 to 30.0.
        final int minDistance = 10;
        int i = minDistance;
        final int maxDistance = 300;
        List<String> list = new ArrayList<>();
        // Kotlin's progression helper gives the last element of 10..300 stepping by 5. Because 290
        // is a multiple of 5 the result is 300, which gives 59 entries.
        int last = ProgressionUtilKt.getProgressionLastElement(minDistance, maxDistance, 5);
        // Skips the loop entirely when the range would be empty.
        if (minDistance <= last) {
            do {
                int k = i + 5;
                // Float division keeps the half step: 15 / 10 becomes "1.5" rather than the
                // integer 1.
                list.add(String.valueOf((float) i / 10));
                // The exit test compares i with the computed last element, so the loop ends on 300
                // even though k has already moved past it.
                if (i == last)
                    break;
                i = k;
            }
            while (true);
        }

        // The two unit labels come from R.string.kmdistanceunit and R.string.imdistanceunit
        // through the application context. They fill the second wheel, which is set non-cyclic
        // below.
        List<String> list1 = kotlin.collections.CollectionsKt.listOf(new String[]{CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.kmdistanceunit, "getContext().resources.getString(id)"), CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.imdistanceunit, "getContext().resources.getString(id)")});


        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0F);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCurrentItem(8);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setAdapter(new ArrayWheelAdapter<String>(list));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setOnItemSelectedListener(new GoalsDistanceUnitListener(this, list));



        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextXOffset(10);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setLineSpacingMultiplier(2.0F);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextColorCenter(getThemeColor());
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setCyclic(false);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setAdapter(new ArrayWheelAdapter<String>(list1));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setOnItemSelectedListener(new GoalsDistanceUnitChangeListener(list, this));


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
