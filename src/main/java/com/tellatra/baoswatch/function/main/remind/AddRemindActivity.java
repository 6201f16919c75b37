/*
 * Screen for creating or editing one reminder: a type, a set of repeat weekdays and a start time.
 * The constructor creates a RemindPresenter, attaches this activity as its view and defaults the
 * type to 3, which matches the sport flag starting true. When an existing reminder arrives as the
 * "remind" extra, initData deletes its stored copy. It then pushes the reminder's weekdays, time
 * and type into both the presenter and the widgets, so screen and presenter start in agreement.
 * Listeners wired in initListener each receive this activity, the time picker reports its choice
 * back through showMessage, and onStop clears the presenter.
 */
package com.tellatra.baoswatch.function.main.remind;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.res.ResourceIds;
import app.remind.AddRemindClickListener;
import app.remind.ClearRepeatClickListener;
import app.remind.FriRepeatClickListener;
import app.remind.MealTypeClickListener;
import app.remind.MedicineTypeClickListener;
import app.remind.MeetingTypeClickListener;
import app.remind.MonRepeatClickListener;
import app.remind.RemindOptionsListener;
import app.remind.SatRepeatClickListener;
import app.remind.SleepTypeClickListener;
import app.remind.SportTypeClickListener;
import app.remind.SunRepeatClickListener;
import app.remind.ThuRepeatClickListener;
import app.remind.TueRepeatClickListener;
import app.remind.WakeTypeClickListener;
import app.remind.WedRepeatClickListener;
import app.remind.callback.RemindPresenter;
import app.remind.callback.RemindPresenterView;
import app.remind.callback.RemindView;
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
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AddRemindActivity extends BaseActivity implements RemindPresenterView {
	
	/**
	 * Reminder type flags; resetTypeIcons clears all six, and callers then set at most one.
	 * isSport starts true to match the presenter's default type 3.
	 */
	public boolean isSport = true, isSleep, isEat;
	public boolean isMedicine, isWake, isMeeting;
	/**
	 * Weekday flags in repeat-string order, Sunday first; initData fills them from an edited
	 * reminder, and they stay false for a new one.
	 */
	public boolean isSun, isMon, isTue, isWed, isThu, isFri, isSat;
	public static final int NO_TYPE = 0;
	public RemindView presenter;
	/**
	 * Last time text passed to showMessage; it stays empty until a time is reported.
	 */
	public String selectedTime = "";
	public final RemindView getPresenter() {
		return presenter;
	}

	public AddRemindActivity() {
		RemindView newPresenter = new RemindPresenter();
		Intrinsics.checkNotNullParameter(newPresenter, "<set-?>");
		this.presenter = newPresenter;
		// Attaching in the constructor means the presenter already refers to this activity before
		// onCreate runs and before any layout exists.
		this.getPresenter().attachView(this);
		// Type 3 is the sport type, the same one that isSport marks and that case 3 highlights in
		// initData.
		this.getPresenter().setRemindType(3);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_add_remind;
	}
	
	@Override
	public void initView() {
	}
	
	@Override
	public void initData() {
		RemindBean reminder = this.getIntent().getParcelableExtra("remind");
		// Without a "remind" extra the screen is adding a new reminder and keeps the defaults set
		// in the constructor.
		if (reminder == null) {
			return;
		}
		// The edited reminder is removed from storage; saving stores it again
		RealmExtensionsKt.delete(new RemindBean(null, false, null, false, null, null, null, null, null, null, null, 2047,
				null), new DeleteQuery(reminder));
		// The repeat string holds one character per weekday, from Sunday at index 0 to Saturday at
		// index 6, and only "1" marks a day as on; for example "0100010" sets isMon and isFri. A
		// null string fails the check below, and a string shorter than seven characters makes
		// substring throw.
		String repeat = reminder.getRepeat();
		Intrinsics.checkNotNull(repeat);
		Intrinsics.checkNotNull(repeat);
		String day = repeat.substring(0, 1);
		Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
		this.isSun = Intrinsics.areEqual(day, "1");
		day = repeat.substring(1, 2);
		Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
		this.isMon = Intrinsics.areEqual(day, "1");
		day = repeat.substring(2, 3);
		Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
		this.isTue = Intrinsics.areEqual(day, "1");
		day = repeat.substring(3, 4);
		Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
		this.isWed = Intrinsics.areEqual(day, "1");
		day = repeat.substring(4, 5);
		Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
		this.isThu = Intrinsics.areEqual(day, "1");
		day = repeat.substring(5, 6);
		Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
		this.isFri = Intrinsics.areEqual(day, "1");
		day = repeat.substring(6, 7);
		Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
		this.isSat = Intrinsics.areEqual(day, "1");
		AppLogger.log(CommonHelpers.newBuilderWithString("showReminderDays  isRepeatTue ")
				.append(this.isTue).append("  ").append(repeat).toString());
		// One tinted drawable is built here and shared by every selected day view; unselected days
		// get the plain unselect image instead.
		Drawable selectedBackground = CommonHelpers.getDrawableChecked(AppApplciation.Companion,
				"context", R.mipmap.reminder_custom_select, "getDrawable(context, resId)!!");
		selectedBackground.setTint(ContextCompat.getColor(AppApplciation.getAppContext(),
				R.color.remind_repeat_selected));
		// Each day both tells the presenter 1 or 0 and sets its background, covering off days too
		// so that neither side keeps an earlier value.
		if (this.isSun) {
			this.getPresenter().setSundayRepeat(1);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_sun))
					.setBackground(selectedBackground);
		} else {
			this.getPresenter().setSundayRepeat(0);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_sun))
					.setBackgroundResource(R.mipmap.reminder_custom_unselect);
		}
		if (this.isMon) {
			this.getPresenter().setMondayRepeat(1);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_mon))
					.setBackground(selectedBackground);
		} else {
			this.getPresenter().setMondayRepeat(0);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_mon))
					.setBackgroundResource(R.mipmap.reminder_custom_unselect);
		}
		if (this.isTue) {
			this.getPresenter().setTuesdayRepeat(1);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_tue))
					.setBackground(selectedBackground);
		} else {
			this.getPresenter().setTuesdayRepeat(0);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_tue))
					.setBackgroundResource(R.mipmap.reminder_custom_unselect);
		}
		if (this.isWed) {
			this.getPresenter().setWednesdayRepeat(1);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_wed))
					.setBackground(selectedBackground);
		} else {
			this.getPresenter().setWednesdayRepeat(0);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_wed))
					.setBackgroundResource(R.mipmap.reminder_custom_unselect);
		}
		if (this.isThu) {
			this.getPresenter().setThursdayRepeat(1);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_thu))
					.setBackground(selectedBackground);
		} else {
			this.getPresenter().setThursdayRepeat(0);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_thu))
					.setBackgroundResource(R.mipmap.reminder_custom_unselect);
		}
		if (this.isFri) {
			this.getPresenter().setFridayRepeat(1);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_fri))
					.setBackground(selectedBackground);
		} else {
			this.getPresenter().setFridayRepeat(0);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_fri))
					.setBackgroundResource(R.mipmap.reminder_custom_unselect);
		}
		if (this.isSat) {
			this.getPresenter().setSaturdayRepeat(1);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_sat))
					.setBackground(selectedBackground);
		} else {
			this.getPresenter().setSaturdayRepeat(0);
			((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_sat))
					.setBackgroundResource(R.mipmap.reminder_custom_unselect);
		}
		// Hour and minute are passed as plain decimal strings with no padding, so 7 and 5 become
		// "7" and "5".
		this.getPresenter().setRemindTime(String.valueOf(reminder.getStartHour()),
				String.valueOf(reminder.getStartMinute()));
		Integer type = reminder.getType();
		Intrinsics.checkNotNull(type);
		// Clearing every type flag and icon first leaves only the reminder's own type selected; a
		// type outside 1 to 6 reaches default and leaves none selected.
		this.resetTypeIcons();
		// Type codes: 1 wake, 2 meeting, 3 sport, 4 eat, 5 medicine, 6 sleep.
		switch (type.intValue()) {
			case 1:
				this.isWake = true;
				((ImageView) this.findViewById(ResourceIds.img_add_reminders_wake))
						.setImageResource(R.mipmap.type_wakeup_select);
				break;
			case 2:
				this.isMeeting = true;
				((ImageView) this.findViewById(ResourceIds.img_add_reminders_meeting))
						.setImageResource(R.mipmap.type_meeting_select);
				break;
			case 3:
				this.isSport = true;
				((ImageView) this.findViewById(ResourceIds.img_add_reminders_sport))
						.setImageResource(R.mipmap.type_sport_select);
				break;
			case 4:
				this.isEat = true;
				((ImageView) this.findViewById(ResourceIds.img_add_reminders_eat))
						.setImageResource(R.mipmap.type_eat_select);
				break;
			case 5:
				this.isMedicine = true;
				((ImageView) this.findViewById(ResourceIds.img_add_reminders_medicine))
						.setImageResource(R.mipmap.type_medcine_select);
				break;
			case 6:
				this.isSleep = true;
				((ImageView) this.findViewById(ResourceIds.img_add_reminders_sleep))
						.setImageResource(R.mipmap.type_sleep_select);
			default:
		}
		// The presenter gets the reminder's type whatever the switch above chose to highlight.
		RemindView currentPresenter = this.getPresenter();
		Integer reminderType = reminder.getType();
		Intrinsics.checkNotNull(reminderType);
		currentPresenter.setRemindType(reminderType);
	}
	
	/**
	 * Wires the time field, the save button, the six type icons and the seven weekday views to
	 * listeners, each of which receives this activity.
	 */
	@Override
	public void initListener() {
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_time))
				.setOnClickListener(new ClearRepeatClickListener(this));
		((ToolbarTextView) this.findViewById(ResourceIds.tv_save))
				.setOnClickListener(new AddRemindClickListener(this));
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_sport))
				.setOnClickListener(new SportTypeClickListener(this));
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_sleep))
				.setOnClickListener(new SleepTypeClickListener(this));
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_eat))
				.setOnClickListener(new MealTypeClickListener(this));
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_medicine))
				.setOnClickListener(new MedicineTypeClickListener(this));
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_wake))
				.setOnClickListener(new WakeTypeClickListener(this));
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_meeting))
				.setOnClickListener(new MeetingTypeClickListener(this));
		// A single tinted selected drawable is created here and handed to all seven weekday
		// listeners, which share that one instance.
		Drawable selectedBackground = CommonHelpers.getDrawableChecked(AppApplciation.Companion, "context", R.mipmap.reminder_custom_select, "getDrawable(context, resId)!!");
		selectedBackground.setTint(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.remind_repeat_selected));
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_sun))
				.setOnClickListener(new SunRepeatClickListener(this, selectedBackground));
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_mon))
				.setOnClickListener(new MonRepeatClickListener(this, selectedBackground));
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_tue))
				.setOnClickListener(new TueRepeatClickListener(this, selectedBackground));
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_wed))
				.setOnClickListener(new WedRepeatClickListener(this, selectedBackground));
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_thu))
				.setOnClickListener(new ThuRepeatClickListener(this, selectedBackground));
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_fri))
				.setOnClickListener(new FriRepeatClickListener(this, selectedBackground));
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_repeat_sat))
				.setOnClickListener(new SatRepeatClickListener(this, selectedBackground));
		// When the running app's package name equals this specific value, the sport section is
		// hidden and the toolbar shows the timing alarm clock title instead.
		if (Intrinsics.areEqual("com.tellatra.pigLollipop", DeviceUtils
				.getAppPackageName(AppApplciation.getAppContext()))) {
			((ThemeTextView) this.findViewById(ResourceIds.tv_remind_sport))
					.setVisibility(View.GONE);
			((LinearLayout) this.findViewById(ResourceIds.ll_remind_sport))
					.setVisibility(View.GONE);
			((ToolbarTextView) this.findViewById(ResourceIds.tv_remind))
					.setText(AppApplciation.getAppContext().getResources().getString(R.string.Timing_alarm_clock));
		}
	}
	
	@Override
	public void showOptions(List<String> options1Items, List<String> options2Items, int defaultHour, int defaultMinute) {
		String title = this.getString(R.string.sport_chart_time);
		Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.sport_chart_time)");
		// The picker is laid over the activity's content view and takes its title, button and
		// background colours from the current theme.
		OptionsPickerView picker = (new OptionsPickerBuilder(this, new RemindOptionsListener(options1Items, options2Items, this)))
				.setTitleColor(this.getThemeTextColor()).setSubmitColor(this.getThemeColor()).setCancelColor(this.getThemeColor())
				.setTitleText(title).setDecorView((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
				.setSubmitText(this.getString(R.string.ok))
				.setCancelText(this.getString(R.string.button_cancel)).setTitleBgColor(this.getThemeBackgroundColor())
				.setBgColor(this.getThemeBackgroundColor()).build();
		picker.setNPicker(options1Items, options2Items, null);
		picker.setSelectOptions(defaultHour, defaultMinute);
		picker.show();
	}
	
	@Override
	public void showMessage(String selectTime) {
		((ThemeTextView) this.findViewById(ResourceIds.tv_reminder_add_time))
				.setText((CharSequence) selectTime);
		this.selectedTime = selectTime;
	}
	
	@Override
	public void dismissLoading() {
		// Shows the reminder tip string as a toast; nothing else is done here.
		String tip = this.getString(R.string.remainder_tip);
		Intrinsics.checkNotNullExpressionValue(tip, "getString(R.string.remainder_tip)");
		this.showToast(tip);
	}
	
	@Override
	public void onClick(View v) {
		// Only checks that v is non-null; clicks are handled by the listeners set in initListener.
		Intrinsics.checkNotNullParameter(v, "v");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Runs on every stop, not only when the activity finishes, so presenter state is cleared
		// whenever the screen goes to the background.
		this.getPresenter().clear();
	}

	/**
	 * Clears all six type flags, isSport included, and shows every type icon as unselected;
	 * callers then mark one type themselves.
	 */
	public final void resetTypeIcons() {
		this.isSport = this.isSleep = this.isEat = false;
		this.isMedicine = this.isWake = this.isMeeting = false;
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_sport))
				.setImageResource(R.mipmap.type_sport_unselect);
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_sleep))
				.setImageResource(R.mipmap.type_sleep_unselect);
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_eat))
				.setImageResource(R.mipmap.type_eat_unselect);
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_medicine))
				.setImageResource(R.mipmap.type_medcine_unselect);
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_wake))
				.setImageResource(R.mipmap.type_wakeup_unselect);
		((ImageView) this.findViewById(ResourceIds.img_add_reminders_meeting))
				.setImageResource(R.mipmap.type_meeting_unselect);
	}

}
