/*
 * Shows and edits one kind of device reminder, chosen by the "RemindType" intent extra. initData
 * looks up the stored reminder for the connected device's BLE address and that type. It copies the
 * reminder's open flag, start and end times and interval into the public fields and writes them
 * into the views. It also builds the choice lists for the interval, hour and minute pickers and
 * hands them, with this activity, to the click listeners. showTimePicker builds a two-wheel picker
 * whose choice goes to TimeIntervalSelectListener with the given mode, and an "UPDATE_TYPE_REMIND"
 * bus event reruns initData to refresh the screen.
 */
package com.tellatra.baoswatch.function.advanced;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.ResourceIds;
import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;
import app.advanced.listener.EndTimeClickListener;
import app.advanced.listener.IntervalClickListener;
import app.advanced.listener.ReminderSwitchListener;
import app.advanced.listener.SaveRemindClickListener;
import app.advanced.listener.StartTimeClickListener;
import app.advanced.listener.TimeIntervalSelectListener;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder;
import com.tellatra.baoswatch.view.PickerView.view.OptionsPickerView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.suke.widget.SwitchButton;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.collections.CollectionsKt;

public final class ReminderSetActivity extends BaseActivity {
    /**
     * Used when the intent carries no "RemindType" extra; it is also the type whose title is
     * R.string.settings_sedentary.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Filled from the matching stored reminder in initData; stays false or 0 when no reminder
     * matched.
     */
    public boolean remindOpen;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    /**
     * First stored reminder matching the device, the enabled flag and the type, or null when none
     * matched.
     */
    public RemindBean remind;
    /** Picker modes of TimeIntervalSelectListener: 0 interval, 1 start time, 2 end time. */
    public final int startTimeType = 1;
    public final int endTimeType = 2;

    {
        new Date();
    }

    /**
     * Interval in minutes as stored; becomes null when the stored reminder has none, which hides
     * the interval row.
     */
    public Integer interval = 0;
    public String startTime = "0:0";
    public String endTime = "0:0";
    /**
     * Unit labels resolved once from the application context when the activity object is built,
     * then appended after the numbers in the time views.
     */
    public final String hourUnit = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.time_unit_h, "getContext().resources.getString(id)");
    public final String minuteUnit = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.minuteshort, "getContext().resources.getString(id)");
    public int remindType = DEFAULT_TYPE;
    /** Threshold saved with the reminder (SaveRemindClickListener). */
    public int threshold = 100;
    /** Repeat days saved with the reminder: every day. */
    public final String repeat = "1111111";


    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        remindType = getIntent().getIntExtra("RemindType", DEFAULT_TYPE);

        ((ToolbarTextView) findViewById(ResourceIds.ttv_save)).setOnClickListener(new SaveRemindClickListener(this));
        ((SwitchButton) findViewById(ResourceIds.tb_time_setting_switch)).setOnCheckedChangeListener(new ReminderSwitchListener(this));

        // Matches only rows whose bleMac is the connected device's address, whose remind flag is
        // true and whose type equals remindType, so a reminder for another device or type never
        // shows here.
        List<RemindBean> remindBeanList = RealmExtensionsKt.query(new RemindBean(null, false, null, false, null, null, null, null, null, null, null, 2047, null), new Function1<RealmQuery<RemindBean>, Unit>() {
            @Override
            public Unit invoke(RealmQuery<RemindBean> query) {
                Intrinsics.checkNotNullParameter(query, "$this$query");
                query.equalTo("bleMac", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
                query.equalTo("remind", Boolean.TRUE);
                query.equalTo("type", remindType);
                return Unit.INSTANCE;
            }
        });
        // With no match the fields keep their defaults and the views keep whatever the layout or
        // an earlier call left in them.
        if (!remindBeanList.isEmpty()) {
            remind = CollectionsKt.first(remindBeanList);
            AppLogger.log("显示提醒信息   " + remind);
            if (remind != null) {
                remindOpen = remind.getOpen();
                // A null hour shows as 0, so a reminder with no start time reads as 0 hours 0
                // minutes.
                startHour = remind.getStartHour() == null ? 0 : remind.getStartHour();
                endHour = remind.getEndHour() == null ? 0 : remind.getEndHour();
                // Minutes are read for every type, and a missing value shows as 0.
                startMinute = remind.getStartMinute() == null ? 0 : remind.getStartMinute();
                endMinute = remind.getEndMinute() == null ? 0 : remind.getEndMinute();
                interval = remind.getInterval();
            }
            ((SwitchButton) findViewById(ResourceIds.tb_time_setting_switch)).setChecked(remindOpen);
            if (interval == null) {
                ((RelativeLayout) findViewById(ResourceIds.rl_interval)).setVisibility(View.GONE);
            } else {
                // For example, interval 45 gives "45 " followed by the minute unit.
                CommonHelpers.setViewTextFromBuilder(new StringBuilder().append(interval).append(' '), minuteUnit, (ThemeTextView) findViewById(ResourceIds.tv_time_interval));
            }
            // Start 8:30 gives "8 ", the hour unit, " 30 " and the minute unit; unlike the picker
            // lists, these numbers are not zero padded.
            CommonHelpers.setViewTextFromBuilder(new StringBuilder().append(startHour).append(' ').append(hourUnit).append(' ').append(startMinute).append(' '), minuteUnit, (ThemeTextView) findViewById(ResourceIds.tv_time_start));
            CommonHelpers.setViewTextFromBuilder(new StringBuilder().append(endHour).append(' ').append(hourUnit).append(' ').append(endMinute).append(' '), minuteUnit, (ThemeTextView) findViewById(ResourceIds.tv_time_end));
            ((LinearLayout) findViewById(ResourceIds.ll_remind_simple)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(ResourceIds.rl_date)).setVisibility(View.GONE);


        }
        String title = "";
        // Types not listed here (4, 5, 7 and above 10) leave the title empty. Type 3 also hides
        // the interval row whatever the stored interval is.
        switch (remindType) {
            case 0:
                title = getString(R.string.settings_sedentary);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.settings_sedentary)");
                break;
            case 1:
                title = getString(R.string.settings_hr);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.settings_hr)");
                break;
            case 2:
                title = getString(R.string.settings_drinking);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.settings_drinking)");
                break;
            case 3:
                ((RelativeLayout) findViewById(ResourceIds.rl_interval)).setVisibility(View.GONE);
                title = getString(R.string.settings_disturb);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.settings_disturb)");
                break;

            case 6:
                title = getString(R.string.settings_temp);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.settings_temp)");
                break;
            case 8:
                title = getString(R.string.setting_healthy);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.setting_healthy)");
                break;
            case 9:
                title = getString(R.string.reminders_medicine);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.reminders_medicine)");
                break;
            case 10:
                title = getString(R.string.reminders_meeting);

                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.reminders_meeting)");
                break;
            default:
                break;
        }
        final String title2 = title;

        final List<String> hours = new ArrayList<>();
        final List<String> minutes = new ArrayList<>();

        final List<String> reminderSet = new ArrayList<>();
        Object hour;
        int k;
        String model2 = DeviceUtils.getAppPackageName(AppApplciation.getAppContext());
        // Interval choices depend on the installed package name: that one package gets every
        // minute from 1 to 60 (60 entries), and every other package gets 30 to 120 in steps of 10
        // (10 entries).
        if (Intrinsics.areEqual("com.tellatra.pigLollipop", model2)) {
            // 1 .. 60
            k = 1;
            do {
                hour = k;
                reminderSet.add(Intrinsics.stringPlus("", hour));
                if (k >= 60) {
                    break;
                }
                k++;
            } while (true);
        } else {
            // 30 .. 120 in steps of 10
            k = 3;
            do {
                hour = k * 10;
                reminderSet.add(Intrinsics.stringPlus("", hour));
                if (k >= 12) {
                    break;
                }
                k++;
            } while (true);
        }
        // One pass from 0 to 59 fills both lists: every k goes into minutes and only k below 24
        // into hours, each padded to two digits, so 5 becomes "05" and 12 stays "12".
        k = 0;
        do {
            hour = k;
            minutes.add(k <= 9 ? Intrinsics.stringPlus("0", hour) : Intrinsics.stringPlus("", hour));
            if (k < 24) {
                hours.add(k <= 9 ? Intrinsics.stringPlus("0", hour) : Intrinsics.stringPlus("", k));
            }
            if (k >= 59) {
                break;
            }
            k++;
        } while (true);
        ((ThemeTextView) findViewById(ResourceIds.tv_time_setting_type)).setText(title2);
        setTitleBar(title2, true);
        // left holds the interval picker's starting position, set below from the saved interval;
        // right stays 0. Both are handed to IntervalClickListener.
        Ref.IntRef left = new Ref.IntRef();
        Ref.IntRef right = new Ref.IntRef();


        String leftStr = getString(R.string.time_unit_h);
        Intrinsics.checkNotNullExpressionValue(leftStr, "getString(R.string.time_unit_h)");
        String rightStr = getString(R.string.minuteshort);
        Intrinsics.checkNotNullExpressionValue(rightStr, "getString(R.string.minuteshort)");
        final RemindBean remind = this.remind;
        // Turns the saved interval back into a list index. For the package above, 15 gives 14. For
        // DEVICE_CRP, 120 gives 120 / 60 - 1 = 1, the index of "120" in the 60 to 240 list set at
        // the end. With no saved interval the position stays 0.
        if (remind != null) {
            Number number = remind.getInterval();
            if (number != null) {
                int hour2 = number.intValue();
                if (!Intrinsics.areEqual("com.tellatra.pigLollipop", model2)) {
                    if (!Intrinsics.areEqual(DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType(), "DEVICE_CRP")) {
                        // For these devices the choices run from 30 in steps of 10, e.g. 60 gives
                        // 60 / 10 - 3 = 3, the position of "60" in the list.
                        hour2 = hour2 / 10 - 3;
                    } else {
                        hour2 = hour2 / 60 - 1;
                    }
                } else {
                    hour2 -= 1;
                }

                left.element = hour2;
            }
        }
        ((ThemeTextView) findViewById(ResourceIds.tv_time_interval)).setOnClickListener(new IntervalClickListener(this, reminderSet, left, right, rightStr));
        ((ThemeTextView) findViewById(ResourceIds.tv_time_start)).setOnClickListener(new StartTimeClickListener(this, hours, minutes, leftStr, rightStr));
        ((ThemeTextView) findViewById(ResourceIds.tv_time_end)).setOnClickListener(new EndTimeClickListener(this, hours, minutes, leftStr, rightStr));
        String device = DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType();

        // CRP and ZH devices override the defaults by reminder type. Type 1 on both, and type 0 on
        // CRP, hide the simple block. Type 0 on ZH and type 2 get 60 to 240 minutes, and types 9
        // and 10 get 240 to 720.
        if (Intrinsics.areEqual(device, "DEVICE_CRP") || Intrinsics.areEqual(device, "DEVICE_ZH")) {
            int type = remindType;
            if (type == 1 ||
                    type == 0 && Intrinsics.areEqual(device, "DEVICE_CRP")
            ) {
                ((LinearLayout) findViewById(ResourceIds.ll_remind_simple)).setVisibility(View.GONE);
            } else if (type == 0 || type == 2) {
                // reminderSet is the same list object passed to IntervalClickListener above, so
                // its contents are replaced in place rather than swapped for a new list. A
                // listener that keeps that reference sees these choices.
                reminderSet.clear();
                reminderSet.add("60");
                reminderSet.add("120");
                reminderSet.add("180");
                reminderSet.add("240");
            } else if (type == 9 || type == 10) {
                reminderSet.clear();
                reminderSet.add("240");
                reminderSet.add("360");
                reminderSet.add("480");
                reminderSet.add("720");
            }
        }
    }

    /**
     * Runs on the main thread because initData touches views. A refresh event reruns the whole of
     * initData, which queries again and sets fresh listeners; a failure there is logged instead of
     * ending the activity.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onGetEvent(MessageEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (Intrinsics.areEqual(event.messageType, "UPDATE_TYPE_REMIND")) {
            try {
                initData();
            } catch (Exception error) {
                AppLogger.log(Intrinsics.stringPlus("闹钟状态刷新失败  ", error));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reminder_set;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    /**
     * Opens the picker over the window's content view. hourList and minuteList fill the two
     * wheels, hourPosition and minutePosition preselect them, and the units label each wheel. mode
     * goes to TimeIntervalSelectListener to say which value the choice sets, and the theme colours
     * come from BaseActivity.
     */
    public final void showTimePicker(
            final String title,
            final int mode,
            final List<String> hourList,
            final List<String> minuteList,
            List<String> second,
            int hourPosition,
            int minutePosition,
            String leftUnit, String rightUnit) {
        this.getString(R.string.time_unit_h);
        this.getString(R.string.minuteshort);
        OptionsPickerView pvOptions = (new OptionsPickerBuilder(this, new TimeIntervalSelectListener(mode, this, hourList, rightUnit, minuteList, leftUnit)))
                .setTitleColor(getThemeTextColor())
                .setSubmitColor(getThemeColor())
                .setCancelColor(getThemeColor())
                .setTitleText(title).setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.button_cancel))
                .setSelectOptions(hourPosition, minutePosition)
                .setLabels(leftUnit, rightUnit, null)
                .isCenterLabel(true)
                .setTextColorCenter(getThemeColor())
                .setDecorView((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
                .setTitleBgColor(getThemeBackgroundColor())
                .setBgColor(getThemeBackgroundColor()).build();
        // The null third list leaves only two wheels, matching the null third label above.
        pvOptions.setNPicker(hourList, minuteList, null);
        pvOptions.show();
    }


}
