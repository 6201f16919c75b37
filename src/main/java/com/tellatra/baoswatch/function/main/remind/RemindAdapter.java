/*
 * Binds each reminder to a list row: the on/off switch icon, a delete button shown only in edit
 * mode, the zero-padded start time, an icon chosen by type code, and a text of repeat weekdays or
 * a once label. Switch and delete clicks go to listeners that receive this adapter and the row's
 * reminder. The public listener fields hold the callback interfaces for those two events. When the
 * running app has one specific package name, the switch and type icon are hidden on every row.
 */
package com.tellatra.baoswatch.function.main.remind;

import android.view.View;
import android.widget.ImageView;

import app.remind.RemindDeleteClickListener;
import app.remind.RemindSwitchClickListener;
import app.util.DeviceUtils;
import app.util.ScreenshotUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.RemindBean;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class RemindAdapter extends BaseQuickAdapter {

	public RemindAdapter.OnDeleteListener deleteListener;
	public RemindAdapter.OnSwitchListener switchListener;

	/**
	 * Read on each bind; toggling it changes the delete buttons only on rows that are bound again
	 * afterwards.
	 */
	public boolean isEditMode;
	
	public RemindAdapter(int layoutResId, List data) {
		super(layoutResId, data);
		Intrinsics.checkNotNullParameter(data, "data");
	}

	public interface OnSwitchListener {

		void onSwitch(boolean isOpen, RemindBean reminder);
	}
	
	public interface OnDeleteListener {

		void onDelete(RemindBean reminder);
	}

	@Override
	public void convert(BaseViewHolder holder, Object item) {
		RemindBean reminder = (RemindBean) item;
		// A null item binds nothing and leaves the row as it was.
		if (reminder != null) {
			ImageView deleteView = holder != null ? (ImageView) holder
					.getView(R.id.img_list_reminder_dele) : null;
			ImageView switchView = holder != null ? (ImageView) holder
					.getView(R.id.img_item_reminder_switch) : null;
			ImageView typeView = holder != null ? (ImageView) holder
					.getView(R.id.img_list_reminder_type) : null;
			// The open state is wrapped in a Ref holder so that the switch listener gets a shared
			// mutable object rather than a copy of the boolean.
			Ref.BooleanRef isOpen = new Ref.BooleanRef();
			boolean open;
			isOpen.element = open = reminder.getOpen();
			// A null holder or switch view fails here, so everything after this point runs with a
			// non-null switch view.
			Intrinsics.checkNotNull(switchView);
			switchView.setImageResource(open ? R.mipmap.reminder_switch_selected : R.mipmap.reminder_switch_default);
			switchView.setOnClickListener(new RemindSwitchClickListener(isOpen, this, switchView, reminder));
			if (Intrinsics.areEqual("com.tellatra.pigLollipop", DeviceUtils
					.getAppPackageName(ScreenshotUtils.instance.getContext()))) {

				switchView.setVisibility(View.GONE);
				if (typeView != null) {
					typeView.setVisibility(View.GONE);
				}
			}
			// Visibility is set in both branches, so a recycled row never keeps a delete-button
			// state from an earlier bind.
			if (this.isEditMode) {
				if (deleteView != null) {
					deleteView.setVisibility(View.VISIBLE);
				}
			} else if (deleteView != null) {
				deleteView.setVisibility(View.GONE);
			}
			
			if (deleteView != null) {
				deleteView.setOnClickListener(new RemindDeleteClickListener(this, reminder));
			}
			String text;
			if (holder != null) {
				// Hour and minute are each padded to two digits and joined with a colon; for
				// example 7 and 5 give "07:05".
				text = String.format("%02d", Arrays
						.copyOf(new Object[]{reminder.getStartHour()}, 1));
				Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
				int timeViewId = R.id.tv_list_reminder_time;
				StringBuilder timeText = (new StringBuilder())
						.append(text).append(":");
				text = String.format("%02d", Arrays
						.copyOf(new Object[]{reminder
								.getStartMinute()}, 1));
				Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
				holder.setText(timeViewId, timeText.append(text).toString());
			}
			
			// Type codes map to icons as 4 eat, 5 medicine, 2 meeting, 6 sleep, 3 sport and 1
			// wake; null or any other value leaves the type icon unchanged.
			Integer type = reminder.getType();
			if (type == null || type != 4) {
				if (type == null || type != 5) {
					if (type == null || type != 2) {
						if (type == null || type != 6) {
							if (type == null || type != 3) {
								if (type != null && type == 1) {
									if (holder != null) {
										holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_wakeup_select);
									}
								}
							} else if (holder != null) {
								holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sport_select);
							}
						} else if (holder != null) {
							holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sleep_select);
						}
					} else if (holder != null) {
						holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_meeting_select);
					}
				} else if (holder != null) {
					holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_medcine_select);
				}
			} else if (holder != null) {
				holder.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_eat_select);
			}
			
			// No repeat day set means a one-time reminder
			String repeat = reminder.getRepeat();
			// indexOf returns -1 when the string has no "1", for example "0000000", and that
			// selects the once label.
			Integer firstRepeatDay = repeat != null ? Integer
					.valueOf(StringsKt.indexOf(repeat, "1", 0, false)) : null;
			if (firstRepeatDay == Integer.valueOf(-1)) {
				if (holder == null) {
					return;
				}
				
				text = ScreenshotUtils.instance.getString(R.string.reminders_once);
			} else {
				
				// Each day marked "1" appends its label and a space, Sunday first, so "0100010"
				// gives the Monday and Friday labels in that order with a trailing space. A null
				// repeat reaches this branch and fails the check below.
				StringBuilder sb = new StringBuilder();
				String repeatDays = reminder.getRepeat();
				Intrinsics.checkNotNull(repeatDays);
				String day = repeatDays.substring(0, 1);
				Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				if (Intrinsics.areEqual(day, "1")) {
					sb.append(ScreenshotUtils.instance
							.getString(R.string.reminders_repeat_sun) + " ");
				}
				day = repeatDays.substring(1, 2);
				Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				if (Intrinsics.areEqual(day, "1")) {
					sb.append(ScreenshotUtils.instance
							.getString(R.string.reminders_repeat_mon) + " ");
				}
				day = repeatDays.substring(2, 3);
				Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				if (Intrinsics.areEqual(day, "1")) {
					sb.append(ScreenshotUtils.instance
							.getString(R.string.reminders_repeat_tue) + " ");
				}
				day = repeatDays.substring(3, 4);
				Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				if (Intrinsics.areEqual(day, "1")) {
					sb.append(ScreenshotUtils.instance
							.getString(R.string.reminders_repeat_wed) + " ");
				}
				day = repeatDays.substring(4, 5);
				Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				if (Intrinsics.areEqual(day, "1")) {
					sb.append(ScreenshotUtils.instance
							.getString(R.string.reminders_repeat_thu) + " ");
				}
				day = repeatDays.substring(5, 6);
				Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				if (Intrinsics.areEqual(day, "1")) {
					sb.append(ScreenshotUtils.instance
							.getString(R.string.reminders_repeat_fri) + " ");
				}
				day = repeatDays.substring(6, 7);
				Intrinsics.checkNotNullExpressionValue(day, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				if (Intrinsics.areEqual(day, "1")) {
					sb.append(ScreenshotUtils.instance
							.getString(R.string.reminders_repeat_sat) + " ");
				}
				
				if (holder == null) {
					return;
				}
				
				text = sb.toString();
			}
			
			// Both branches have set text by this point, since each returns early when holder is
			// null.
			holder.setText(R.id.tv_list_reminder_repeat, text);
		}
	}

}
