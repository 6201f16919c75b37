/*
 * Builds the blood pressure step of the welcome flow: two wheel pickers for the low and high
 * readings, previous and next image buttons, and a progress header. The header shows the first
 * progress image and gives the personal label the selected color, while the goals and device
 * labels get the normal one. Both wheels list the same values in steps of 10. Each passes its
 * selections, with its value list, to a listener that also gets this fragment. The string fields
 * hold the defaults 80 and 120, which the wheels start on.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.ImageView;

import app.listeners.BloodpressureBackListener;
import app.listeners.BloodpressureFirstListener;
import app.listeners.BloodpressureSaveListener;
import app.listeners.BloodpressureSecondListener;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import static app.res.ResourceIds.*;

public final class BloodpressureFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Fetched once, when the fragment object is created, from the DeviceDataManager singleton.
     */
    public UserInfo userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
    public String lowPressure = "80";
    public String highPressure = "120";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bloodpressure;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        ((ImageView) getView().findViewById(iv_previous)).setOnClickListener(
                new BloodpressureBackListener(this)
        );
        ((ImageView) getView().findViewById(iv_next)).setOnClickListener(
                new BloodpressureSaveListener(this)
        );
        ((ImageView) getView().findViewById(iv_progress)).setImageResource(R.mipmap.progress_1_select);
        ((ThemeTextView) getView().findViewById(tv_welcome_goals)).setTextColor(getNormalTextColor());
        ((ThemeTextView) getView().findViewById(tv_welcome_personal)).setTextColor(getSelectedTextColor());
        ((ThemeTextView) getView().findViewById(tv_welcome_device)).setTextColor(getNormalTextColor());
        final List<String> lowPressures = new ArrayList<>();
        final List<String> highPressures = new ArrayList<>();
        // i from 2 to 30 gives 20, 30, ... 300, which is 29 entries; index k shows (k + 2) * 10.
        for (int i = 2; i <= 30; i++) {
            lowPressures.add(String.valueOf(i * 10));
        }
        // Same range as the low list, but built as a separate ArrayList, so the two wheels and
        // listeners never share one list object.
        for (int i = 2; i <= 30 ; i++) {
            highPressures.add(String.valueOf(i * 10));
        }
        WheelView mOptions1 = getView().findViewById(wv_one);
        mOptions1.setTextXOffset(10);
        mOptions1.setLineSpacingMultiplier(2.0f);
        mOptions1.setDividerType(WheelView.DividerType.FILL);
        mOptions1.setTextColorCenter(getThemeColor());
        // Index 6 shows (6 + 2) * 10 = 80, matching lowPressure's default.
        mOptions1.setCurrentItem(6);
        mOptions1.setAdapter(new ArrayWheelAdapter(lowPressures));
        mOptions1.setOnItemSelectedListener(new BloodpressureFirstListener(this,lowPressures));


        WheelView options2 = getView().findViewById(wv_two);
        options2.setTextXOffset(10);
        options2.setLineSpacingMultiplier(2.0f);
        options2.setDividerType(WheelView.DividerType.FILL);
        options2.setTextColorCenter(getThemeColor());
        // Index 10 shows (10 + 2) * 10 = 120, matching highPressure's default. Only this wheel
        // carries the mmHg label.
        options2.setCurrentItem(10);
        options2.setLabel("mmHg");
        options2.setAdapter(new ArrayWheelAdapter(highPressures));
        options2.setOnItemSelectedListener(new BloodpressureSecondListener(this,highPressures));
    }

    @Override
    public void release() {

    }

    @Override
    public void onVisible() {

    }
}
