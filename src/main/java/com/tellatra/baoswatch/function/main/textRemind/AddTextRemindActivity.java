/*
 * Screen for adding or editing a text reminder. It keeps the chosen type, repeat days and time in
 * public view flags and pushes the same choices into a RemindSettingPresenter, which calls back
 * through the RemindSettingView methods. The constructor builds a TextRemindPresenter and attaches
 * this activity before any lifecycle call. When a RemindTextBean arrives under the "remind" intent
 * extra, initData() copies its repeat days, time and type into both the flags and the presenter;
 * otherwise the constructor defaults stand. initListener() hands this activity to each listener
 * object, so the flags and getPresenter() are the state they share.
 */
package com.tellatra.baoswatch.function.main.textRemind;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.remind.ui.AddTextRemindSaveListener;
import app.remind.ui.ConfirmClickListener;
import app.remind.ui.CustomizeTypeClickListener;
import app.remind.ui.EatTypeClickListener;
import app.remind.ui.MedicineTypeClickListener;
import app.remind.ui.MeetingTypeClickListener;
import app.remind.ui.RemindInputKeyListener;
import app.remind.ui.RemindTextWatcher;
import app.remind.ui.RemindTimeSelectListener;
import app.remind.ui.RepeatFriClickListener;
import app.remind.ui.RepeatMonClickListener;
import app.remind.ui.RepeatSatClickListener;
import app.remind.ui.RepeatSunClickListener;
import app.remind.ui.RepeatThuClickListener;
import app.remind.ui.RepeatTueClickListener;
import app.remind.ui.RepeatWedClickListener;
import app.remind.ui.SleepTypeClickListener;
import app.remind.ui.SportTypeClickListener;
import app.remind.ui.WakeTypeClickListener;
import app.remind2.RemindSettingPresenter;
import app.remind2.RemindSettingView;
import app.remind2.TextRemindPresenter;
import app.res.ResourceIds;
import app.util.AppLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.RemindTextBean;
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder;
import com.tellatra.baoswatch.view.PickerView.view.OptionsPickerView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;

import java.util.List;

import app.helpers.CommonHelpers;

/**
 * The selection flags are public fields, reachable by the listener objects that receive this
 * activity in initListener().
 */
public final class AddTextRemindActivity extends BaseActivity implements RemindSettingView {
    public static final int NO_TYPE = 0;
    public boolean unusedFlag;

    /**
     * Sport starts selected to match the type 3 that the constructor gives the presenter; case 3
     * in initData() is the sport type, so view and presenter agree before any edit.
     */
    public boolean sportSelected = true;
    public boolean eatSelected;
    public boolean wakeSelected;
    public boolean meetingSelected;
    public boolean customizeSelected;
    public boolean sleepSelected;
    public boolean medicineSelected;
    /**
     * Day flags start false and are set only by initData() when a reminder is passed in.
     */
    public boolean sundaySelected;
    public boolean mondaySelected;
    public boolean tuesdaySelected;
    public boolean wednesdaySelected;
    public boolean thursdaySelected;
    public boolean fridaySelected;
    public boolean saturdaySelected;

    /**
     * Color resource ids handed to the time picker builder: the first for the title text, the
     * second for both the title bar and the body background.
     */
    public int pickerTitleColor = R.color.white_date_text_color;
    public int pickerBgColor = R.color.colorPrimary;

    public RemindSettingPresenter presenter;

    public AddTextRemindActivity() {
        // The presenter exists and has this view attached from construction on, before initData()
        // or initListener() can call getPresenter().
        RemindSettingPresenter remindSettingPresenter = new TextRemindPresenter();
        this.presenter = remindSettingPresenter;
        this.getPresenter().attachView(this);
        // Type 3 is the sport type in the switch in initData(), the same default as sportSelected.
        getPresenter().setRemindType(3);
    }

    @Override
    public void initData() {
        // Present only when the caller passes a reminder; when it is null, the field defaults and
        // the presenter's constructor settings stay as they are.
        RemindTextBean remindTextBean = getIntent().getParcelableExtra("remind");
        if (remindTextBean != null) {
            // The string is Monday first, as TextRemindPresenter writes it and TextRemindAdapter
            // reads it. For example, "1000001" selects Monday and Sunday.
            String repeat = remindTextBean.getRepeat();
            // One "1"/"0" day flag per character of the repeat string
            mondaySelected = CommonHelpers.substringEquals(repeat, 0, 1, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1");
            tuesdaySelected = CommonHelpers.substringEquals(repeat, 1, 2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1");
            wednesdaySelected = CommonHelpers.substringEquals(repeat, 2, 3, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1");
            thursdaySelected = CommonHelpers.substringEquals(repeat, 3, 4, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1");
            fridaySelected = CommonHelpers.substringEquals(repeat, 4, 5, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1");
            saturdaySelected = CommonHelpers.substringEquals(repeat, 5, 6, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1");
            // Sunday is the last character, index 6. The day checks below start with Sunday, but
            // their order does not matter because each one writes only its own day.
            sundaySelected = CommonHelpers.substringEquals(repeat, 6, 7, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1");

            // Debug trace of the Tuesday flag beside the raw string, e.g. "showReminderDays
            // isRepeatTue true  0100000".
            AppLogger.log(CommonHelpers.newBuilderWithString("showReminderDays  isRepeatTue ").append(this.tuesdaySelected).append("  ").append(repeat).toString());
            // One tinted drawable instance is used as the background of every selected day view
            // below; unselected days get the plain unselect image.
            Drawable drawableChecked = CommonHelpers.getDrawableChecked(AppApplciation.Companion, "context", R.mipmap.reminder_custom_select, "getDrawable(context, resId)!!");
            drawableChecked.setTint(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.remind_repeat_selected));
            // Each day sends 1 or 0 to the presenter and updates its view, so both match the bean;
            // e.g. "1000001" gives setSunday(1), setMonday(1) and 0 for the other five days.
            if (sundaySelected) {
                this.getPresenter().setSunday(1);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_sun)).setBackground(drawableChecked);
            } else {
                this.getPresenter().setSunday(0);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_sun)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (mondaySelected) {
                this.getPresenter().setMonday(1);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_mon)).setBackground(drawableChecked);
            } else {
                this.getPresenter().setMonday(0);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_mon)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (tuesdaySelected) {
                this.getPresenter().setTuesday(1);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_tue)).setBackground(drawableChecked);
            } else {
                this.getPresenter().setTuesday(0);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_tue)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (wednesdaySelected) {
                this.getPresenter().setWednesday(1);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_wed)).setBackground(drawableChecked);
            } else {
                this.getPresenter().setWednesday(0);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_wed)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }
            if (thursdaySelected) {
                this.getPresenter().setThursday(1);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_thu)).setBackground(drawableChecked);
            } else {
                this.getPresenter().setThursday(0);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_thu)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (fridaySelected) {
                this.getPresenter().setFriday(1);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_fri)).setBackground(drawableChecked);
            } else {
                this.getPresenter().setFriday(0);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_fri)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }

            if (saturdaySelected) {
                this.getPresenter().setSaturday(1);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_sat)).setBackground(drawableChecked);
            } else {
                this.getPresenter().setSaturday(0);
                ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_sat)).setBackgroundResource(R.mipmap.reminder_custom_unselect);
            }
            // Hour and minute are passed as plain decimal strings without padding: startHour 7 and
            // startMinute 5 become "7" and "5".
            this.getPresenter().setRemindTime(String.valueOf(remindTextBean.getStartHour()), String.valueOf(remindTextBean.getStartMinute()));
            int type = remindTextBean.getType();
            // Clears all seven type flags and icons and hides the custom text row, so that at most
            // one type shows as selected after the switch; without it the default sport selection
            // would stay lit beside the bean's type.
            this.resetTypeSelection();

            // Types 1 to 7 map to wake, meeting, sport, eat, medicine, sleep and customize, the
            // same mapping TextRemindAdapter uses for its list icons.
            switch (type) {
                case 1: {
                    wakeSelected = true;
                    ((ImageView) findViewById(ResourceIds.img_add_reminders_wake)).setImageResource(R.mipmap.type_wakeup_select);
                    break;
                }
                case 2: {
                    meetingSelected = true;
                    ((ImageView) findViewById(ResourceIds.img_add_reminders_meeting)).setImageResource(R.mipmap.type_meeting_select);
                    break;
                }
                case 3: {
                    sportSelected = true;
                    ((ImageView) findViewById(ResourceIds.img_add_reminders_sport)).setImageResource(R.mipmap.type_sport_select);
                    break;
                }
                case 4: {
                    eatSelected = true;
                    ((ImageView) findViewById(ResourceIds.img_add_reminders_eat)).setImageResource(R.mipmap.type_eat_select);
                    break;
                }
                case 5: {
                    medicineSelected = true;
                    ((ImageView) findViewById(ResourceIds.img_add_reminders_medicine)).setImageResource(R.mipmap.type_medcine_select);
                    break;
                }
                case 6: {
                    sleepSelected = true;
                    ((ImageView) findViewById(ResourceIds.img_add_reminders_sleep)).setImageResource(R.mipmap.type_sleep_select);
                    break;
                }
                case 7: {
                    // Only the customize type shows the ll_customize row that resetTypeSelection()
                    // just hid.
                    customizeSelected = true;
                    ((ImageView) findViewById(ResourceIds.img_add_reminders_customize)).setImageResource(R.mipmap.type_customize_select);
                    ((LinearLayout) findViewById(ResourceIds.ll_customize)).setVisibility(View.VISIBLE);
                    break;
                }
                // Any other value leaves every type unselected, yet the presenter still receives
                // that value below.
                default: {
                    break;
                }
            }
            // Replaces the constructor's default type 3 with the bean's type.
            getPresenter().setRemindType(remindTextBean.getType());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_text_remind;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_time)).setOnClickListener(new ConfirmClickListener(this));
        ((EditText) findViewById(ResourceIds.et_remind)).addTextChangedListener(new RemindTextWatcher(this));
        ((EditText) findViewById(ResourceIds.et_remind)).setOnKeyListener(new RemindInputKeyListener(this));
        ((ToolbarTextView) findViewById(ResourceIds.tv_save)).setOnClickListener(new AddTextRemindSaveListener(this));
        ((ImageView) findViewById(ResourceIds.img_add_reminders_sport)).setOnClickListener(new SportTypeClickListener(this));
        ((ImageView) findViewById(ResourceIds.img_add_reminders_sleep)).setOnClickListener(new SleepTypeClickListener(this));
        ((ImageView) findViewById(ResourceIds.img_add_reminders_eat)).setOnClickListener(new EatTypeClickListener(this));
        ((ImageView) findViewById(ResourceIds.img_add_reminders_medicine)).setOnClickListener(new MedicineTypeClickListener(this));
        ((ImageView) findViewById(ResourceIds.img_add_reminders_wake)).setOnClickListener(new WakeTypeClickListener(this));
        ((ImageView) findViewById(ResourceIds.img_add_reminders_meeting)).setOnClickListener(new MeetingTypeClickListener(this));
        ((ImageView) findViewById(ResourceIds.img_add_reminders_customize)).setOnClickListener(new CustomizeTypeClickListener(this));

        // A single tinted drawable is shared by all seven repeat-day listeners as their selected
        // background, separate from the one initData() builds.
        Drawable drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.reminder_custom_select);
        drawable.setTint(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.remind_repeat_selected));
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_sun)).setOnClickListener(new RepeatSunClickListener(this, drawable));
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_mon)).setOnClickListener(new RepeatMonClickListener(this, drawable));
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_tue)).setOnClickListener(new RepeatTueClickListener(this, drawable));
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_wed)).setOnClickListener(new RepeatWedClickListener(this, drawable));
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_thu)).setOnClickListener(new RepeatThuClickListener(this, drawable));
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_fri)).setOnClickListener(new RepeatFriClickListener(this, drawable));
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_repeat_sat)).setOnClickListener(new RepeatSatClickListener(this, drawable));
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled by the listeners set in initListener()
    }

    /**
     * The presenter's error text replaces the label of the time field instead of appearing in a
     * dialog or toast.
     */
    @Override
    public void showRemindError(String msg) {
        ((ThemeTextView) findViewById(ResourceIds.tv_reminder_add_time)).setText(msg);
    }

    /**
     * Only shows the remainder_tip string as a toast.
     */
    @Override
    public void hideRemindLoading() {
        String string = getString(R.string.remainder_tip);
        showToast(string);
    }

    /**
     * Opens a time picker whose columns are the presenter's hour and minute lists; the selection
     * listener receives those same lists along with this activity.
     */
    @Override
    public void showRemindSchedule(List<String> hour, List<String> min, int selectHourIndex, int selectMinIndex) {
        String string = getString(R.string.sport_chart_time);
        // The picker attaches to the window's content view. The title bar and body both use
        // pickerBgColor, and the submit and cancel buttons use the theme color.
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new RemindTimeSelectListener(hour, min, this)).setTitleColor(this.pickerTitleColor).setSubmitColor(getThemeColor()).setCancelColor(getThemeColor()).setTitleText(string).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setSubmitText(getString(R.string.ok)).setCancelText(getString(R.string.button_cancel)).setTitleBgColor(this.pickerBgColor).setBgColor(this.pickerBgColor).build();
        // A null third list leaves only the hour and minute columns.
        pickerView.setNPicker(hour, min, null);
        // Indexes point into the lists, not into clock values: indexes 7 and 30 select the eighth
        // hour entry and the thirty-first minute entry, whatever text those entries hold.
        pickerView.setSelectOptions(selectHourIndex, selectMinIndex);
        pickerView.show();
    }

    @Override
    public void onStop() {
        // Runs on every stop, not only on finish, so the presenter's clear() also happens when the
        // screen merely goes to the background.
        super.onStop();
        getPresenter().clear();
    }

    public final RemindSettingPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Used by initData() before it applies a bean's type. It leaves no type selected, so a caller
     * must set one flag and its icon afterwards for the screen to show a choice.
     */
    public final void resetTypeSelection() {
        this.sportSelected = false;
        this.sleepSelected = false;
        this.eatSelected = false;
        this.medicineSelected = false;
        this.wakeSelected = false;
        this.meetingSelected = false;
        this.customizeSelected = false;
        ((ImageView) findViewById(ResourceIds.img_add_reminders_sport)).setImageResource(R.mipmap.type_sport_unselect);
        ((ImageView) findViewById(ResourceIds.img_add_reminders_sleep)).setImageResource(R.mipmap.type_sleep_unselect);
        ((ImageView) findViewById(ResourceIds.img_add_reminders_eat)).setImageResource(R.mipmap.type_eat_unselect);
        ((ImageView) findViewById(ResourceIds.img_add_reminders_medicine)).setImageResource(R.mipmap.type_medcine_unselect);
        ((ImageView) findViewById(ResourceIds.img_add_reminders_wake)).setImageResource(R.mipmap.type_wakeup_unselect);
        ((ImageView) findViewById(ResourceIds.img_add_reminders_meeting)).setImageResource(R.mipmap.type_meeting_unselect);
        ((ImageView) findViewById(ResourceIds.img_add_reminders_customize)).setImageResource(R.mipmap.type_customize_unselect);
        ((LinearLayout) findViewById(ResourceIds.ll_customize)).setVisibility(View.GONE);
    }
}
