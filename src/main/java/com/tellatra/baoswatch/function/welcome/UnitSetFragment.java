/*
 * Shows the display-unit step of the welcome flow. initView connects the previous and next arrows
 * to UnitSetNavListener and UnitSetBackListener and highlights the personal header with the first
 * progress image. It then fills one non-wrapping wheel with metric and imperial labels and starts
 * it on the stored CURR_UNIT row. Picks go to the shared UnitSetChangeListener.instance. onVisible
 * is empty, so the wheel is set up only in initView.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.ImageView;

import app.res.ResourceIds;
import app.listeners.UnitSetBackListener;
import app.listeners.UnitSetChangeListener;
import app.listeners.UnitSetNavListener;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 单位设置
 */
public final class UnitSetFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_unit_set;
    }

    @Override
    public void initData() {
    }

    /**
     * initView needs the fragment's view to exist: with getView() null, each lookup casts null and
     * the call after it fails.
     */
    @Override
    public void initView() {
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous)))
                .setOnClickListener(new UnitSetNavListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next)))
                .setOnClickListener(new UnitSetBackListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress)))
                .setImageResource(R.mipmap.progress_1_select);


        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getSelectedTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());

        // Row 0 is metric and row 1 imperial, so CURR_UNIT is used directly as the row index and
        // should hold 0 or 1.
        List units = CollectionsKt.listOf(AppApplciation.Companion.getAppContext().getResources().getString(R.string.display_metr), AppApplciation.Companion.getAppContext().getResources().getString(R.string.display_imperial));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0f);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one))).setCyclic(false);
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one)))
                .setCurrentItem(PreferenceStore.instance.getInt("CURR_UNIT", ZERO_INT));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one)))
                .setAdapter(new ArrayWheelAdapter(units));
        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_one)))
                .setOnItemSelectedListener(UnitSetChangeListener.instance);
    }

    @Override
    public void initListener() {
    }

    /**
     * Empty, so unlike the stride step this wheel is not rebuilt when the page becomes visible
     * again.
     */
    @Override
    public void onVisible() {
    }

    /**
     * Fallback for CURR_UNIT, so with nothing stored the wheel starts on the metric row.
     */
    public static final int ZERO_INT = 0;
}
