/*
 * Builds the gender step of the welcome flow: one non-cyclic wheel offering two options, with
 * previous and save text buttons. The wheel starts on the index held in gender. It passes
 * selections, with the option list, to a listener that is given this fragment. The
 * View.OnClickListener the class implements has an empty body, because the buttons use their own
 * listener objects.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.View;
import android.widget.TextView;

import app.listeners.GenderBackListener;
import app.listeners.GenderSaveListener;
import app.listeners.GenderSelectListener;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import static app.res.ResourceIds.*;

public final class GenderFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
    /**
     * Used directly as the wheel's starting index: 0 selects the first entry "男" and 1 selects the
     * second "女". As an int field, it starts at 0.
     */
    public int gender;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_gender;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // The entry order fixes the index-to-label mapping that both the adapter and
        // GenderSelectListener see, since they receive this same list.
        List<String> sex = new ArrayList<>();
        sex.add("男");
        sex.add("女");
        WheelView optionsPicker = getView().findViewById(wv_one);
        optionsPicker.setTextXOffset(10);
        optionsPicker.setCyclic(false);
        optionsPicker.setLineSpacingMultiplier(2.0f);
        optionsPicker.setDividerType(WheelView.DividerType.FILL);
        optionsPicker.setTextColorCenter(getThemeColor());
        optionsPicker.setCurrentItem(gender);

        optionsPicker.setAdapter(new ArrayWheelAdapter(sex));//设置数据集合

        optionsPicker.setOnItemSelectedListener(new GenderSelectListener(this,sex));
        optionsPicker.setAdapter(new ArrayWheelAdapter(sex));
        ((TextView) getView().findViewById(tv_previous_step1)).setOnClickListener(new GenderBackListener(this));
        ((TextView) getView().findViewById(bt_skipsaveuser1)).setOnClickListener(new GenderSaveListener(this));
    }

    @Override
    public void release() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * Empty; clicks on this fragment's buttons are handled by the GenderBackListener and
     * GenderSaveListener objects instead.
     */
    @Override
    public void onClick(View v) {

    }


}
