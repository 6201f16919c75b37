/*
 * Lets the user pick a running stride on three wheels: a whole-number wheel, a fraction wheel and
 * a unit wheel offering centimetres or feet and inches. setupWheelViews builds four value lists,
 * picks which list each wheel shows from the CURR_UNIT_HEIGHT preference, and passes the lists and
 * this fragment to the wheel listeners. It runs from initView, from every onVisible and on each
 * UPDATE_UNIT_SET event on the main thread. Each run replaces the adapters and listeners and
 * resets the starting rows. The public setters store the picked whole and fractional parts as
 * strings.
 */
package com.tellatra.baoswatch.function.welcome;

import android.widget.ImageView;

import app.res.ResourceIds;
import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;
import app.listeners.RunStrideMetricListener;
import app.listeners.RunStrideNavListener;
import app.listeners.RunStrideSaveListener;
import app.listeners.RunStrideUnitChangeListener;
import app.listeners.RunStrideValueListener;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户跑步步幅
 */
public final class RunStrideFragment extends BaseFragment {
    /**
     * Shared user record from DeviceDataManager, fetched once when the fragment is constructed.
     */
    public UserInfo userInfo;
    public float height;
    public String integerPart;
    public String decimalPart;

    public RunStrideFragment() {
        super();
        // Defaults line up with the metric starting rows in setupWheelViews: first[25] is "55" and
        // third[0] is ".0", giving 55.0, the same as height.
        integerPart = "55";
        decimalPart = ".0";
        this.userInfo = DeviceDataManager.Companion.getInstance().getUserInfo();
        this.height = 55.0f;
    }

    @Override
    public void initView() {
        // Registration must happen before an UPDATE_UNIT_SET post for onGetEvent to receive it.
        registerEventBus(this);
        ((ThemeTextView)
                (getView() == null ? null : getView().findViewById(ResourceIds.tv_stride_title))).setText(AppApplciation.Companion.getAppContext().getResources().getString(R.string.running_stride));

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress)))
                .setImageResource(R.mipmap.progress_1_select);
        ((ThemeTextView)
                (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getNormalTextColor());
        ((ThemeTextView)
                (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getSelectedTextColor());
        ((ThemeTextView)
                (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());
        setupWheelViews();
    }

    /**
     * Runs on the main thread because it touches views; areEqual treats a null messageType as no
     * match, so only UPDATE_UNIT_SET rebuilds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(MessageEvent event) {
        if (Intrinsics.areEqual(event.messageType, "UPDATE_UNIT_SET")) {
            if (getView() == null) {
                return;
            }
            setupWheelViews();
        }
    }

    /**
     * Every call makes fresh lists, adapters and listeners and moves each wheel back to its unit's
     * default row, so a rebuild drops the rows picked on screen.
     */
    public final void setupWheelViews() {

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_previous))).setOnClickListener(new RunStrideNavListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new RunStrideSaveListener(this));

        ArrayList<String> first = new ArrayList<String>();
        ArrayList<String> second = new ArrayList<String>();
        ArrayList third = new ArrayList();
        ArrayList fourth = new ArrayList();

        /**
         * metric
         */
        for (int i = 30; i <= 150; i++) {
            // Centimetre whole parts 30 to 150 inclusive, 121 rows, with index i holding 30 + i.
            first.add(String.valueOf(i));
        }
        for (int j = 0; j <= 9; j++) {
            // Ten tenths, ".0" to ".9", for the fraction wheel in metric mode.
            third.add(Intrinsics.stringPlus(".", Integer.valueOf(j)));
        }
        for (int p = 1; p <= 7; p++) {
            // Seven feet rows, 1' to 7', shown on wv_one in feet-and-inches mode.
            second.add(p + "'");//ft  feet
        }
        for (int q = 0; q <= 11; q++) {
            // Twelve inch rows, 0" to 11", shown on wv_two in feet-and-inches mode.
            fourth.add(q + "\"");//in   inches
        }

        // Index 0 is centimetres and index 1 feet and inches, matching the rows chosen for
        // wv_three below for a zero or non-zero CURR_UNIT_HEIGHT.
        List units = CollectionsKt.listOf(AppApplciation.Companion.getAppContext().getResources().getString(R.string.sport_unit_cm),
                AppApplciation.Companion.getAppContext().getResources().getString(R.string.ftin));
        ((WheelView)
                (getView() == null ? null: getView().findViewById(ResourceIds.wv_one))).setTextXOffset(10);
        ((WheelView)
                (getView() == null ? null: getView().findViewById(ResourceIds.wv_one))).setLineSpacingMultiplier(2.0f);
        ((WheelView)
                (getView() == null ? null: getView().findViewById(ResourceIds.wv_one))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)
                (getView() == null ? null: getView().findViewById(ResourceIds.wv_one))).setTextColorCenter(getThemeColor());
        List first2;
        // CURR_UNIT_HEIGHT of 0 means metric. Index 25 in first is "55" (30 + 25), and any other
        // stored value shows feet starting at "1'".
        if (PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", ZERO_INT) == ZERO_INT) {
            ((WheelView)(getView() == null ? null : getView().findViewById(ResourceIds.wv_one)))
                    .setCurrentItem(25);
            first2 = first;
        } else {
            ((WheelView)(getView() == null ? null : getView().findViewById(ResourceIds.wv_one)))
                    .setCurrentItem(ZERO_INT);
            first2 = second;
        }
        ((WheelView)(getView() == null ? null : getView().findViewById(ResourceIds.wv_one)))
                .setAdapter(new ArrayWheelAdapter(CollectionsKt.toList(first2)));
        ((WheelView)(getView() == null ? null : getView().findViewById(ResourceIds.wv_one)))
                .setOnItemSelectedListener(new RunStrideMetricListener(this, first, second));

        ((WheelView) (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextXOffset(10);
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setLineSpacingMultiplier(2.0f);
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setTextColorCenter(getThemeColor());

        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setCurrentItem(ZERO_INT);
        // Same preference test as for wv_one: zero shows tenths, any other value shows inches, and
        // wv_two starts on row 0 either way, ".0" or 0".
        List fourth2 = PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", ZERO_INT) == ZERO_INT ? third : fourth;
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setAdapter(new ArrayWheelAdapter(CollectionsKt.toList(fourth2)));
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_two))).setOnItemSelectedListener(new RunStrideValueListener(this, third, fourth));

        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setTextXOffset(10);
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setLineSpacingMultiplier(2.0f);
        ((WheelView)(getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setCyclic(false);
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setDividerType(WheelView.DividerType.FILL);
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setTextColorCenter(getThemeColor());
        // wv_three starts on row 0 (cm) for metric and row 1 (ft-in) otherwise; setCyclic(false)
        // stops it wrapping between the two rows.
        if (PreferenceStore.instance.getInt("CURR_UNIT_HEIGHT", ZERO_INT) == ZERO_INT) {
            ((WheelView)
                    (getView() == null ? null: getView().findViewById(ResourceIds.wv_three))).setCurrentItem(ZERO_INT);
        } else {
            ((WheelView)(getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setCurrentItem(1);
        }
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setAdapter(new ArrayWheelAdapter(units));
        ((WheelView)
                (getView() == null ? null : getView().findViewById(ResourceIds.wv_three))).setOnItemSelectedListener(new RunStrideUnitChangeListener(this, first, third, second, fourth));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stride;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events can still arrive while the view is gone.
        // onGetEvent skips the rebuild while there is no view.
        unregisterEventBus(this);
    }

    @Override
    public void onVisible() {
        // Rebuilding on each visibility resets the wheels to the default rows for the unit
        // currently stored.
        AppLogger.log("viewResume");
        setupWheelViews();
    }

    /**
     * Stores the whole-number part as given, with no check on format or range.
     */
    public final void setIntegerPart(String str) {
        this.integerPart = str;
    }

    /**
     * Stores the fractional part as given, such as ".0" or an inch label, with no check.
     */
    public final void setDecimalPart(String str) {
        this.decimalPart = str;
    }

    /**
     * Fallback for CURR_UNIT_HEIGHT, so a missing preference counts as metric.
     */
    public static final int ZERO_INT = 0;
}
