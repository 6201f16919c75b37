/*
 * Binds RemindTextBean rows in a BaseQuickAdapter list. Each row shows the reminder time, a type
 * icon, an on/off switch, a delete icon that is visible only in edit mode, and a line naming
 * either the repeat days or the one-time label. Clicks go to listener objects that receive this
 * adapter and the row's bean. deleteListener and switchListener are public slots for callers,
 * typed by the two nested interfaces.
 */
package com.tellatra.baoswatch.function.main.textRemind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.remind.ui.RemindItemClickListener;
import app.remind.ui.RemindSwitchClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.RemindTextBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Ref;
import app.helpers.CommonHelpers;

public final class TextRemindAdapter extends BaseQuickAdapter<RemindTextBean, BaseViewHolder> {

    /**
     * Read at bind time, so a change appears on rows only when they are bound again.
     */
    public boolean editMode;
    public OnDeleteListener deleteListener;
    public OnSwitchListener switchListener;

    /**
     * Called once per row with its holder and bean; a null bean leaves the row view untouched.
     */
    public void convert(BaseViewHolder helper, RemindTextBean item) {
        if (item != null) {
            ImageView imgDele = helper == null ? null : (ImageView) helper.getView(R.id.img_list_reminder_dele);
            RelativeLayout remindlayout = helper == null ? null : (RelativeLayout) helper.getView(R.id.rl_alarm_clock);
            ThemeTextView tvTime = helper == null ? null : (ThemeTextView) helper.getView(R.id.tv_list_reminder_time);
            ThemeTextView tvRepeat = helper == null ? null : (ThemeTextView) helper.getView(R.id.tv_list_reminder_repeat);
            ImageView imgSwitch = helper == null ? null : (ImageView) helper.getView(R.id.img_item_reminder_switch);
            // The switch state lives in a mutable BooleanRef that is shared with the click
            // listener, so the listener can change it across clicks without a rebind; it starts
            // from item.getOpen().
            Ref.BooleanRef booleanRef = new Ref.BooleanRef();
            boolean open = item.getOpen();
            booleanRef.element = open;
            // The selected image marks an open reminder and the default image a closed one.
            imgSwitch.setImageResource(open ? (R.mipmap.reminder_switch_selected) : (R.mipmap.reminder_switch_default));
            imgSwitch.setOnClickListener(new RemindSwitchClickListener(booleanRef, this, imgSwitch, item));


            //region 编辑状态下的选择框
            if (editMode) {
                if (imgDele != null) {
                    imgDele.setVisibility(View.VISIBLE);
                }
            } else {
                if (imgDele != null) {
                    imgDele.setVisibility(View.GONE);
                }
            }
            if (imgDele != null) {
                // The delete click listener is attached even while the icon is hidden.
                imgDele.setOnClickListener(new RemindItemClickListener(this, item));
            }
            if (helper != null) {
                // Both fields are zero-padded to two digits, so hour 7 and minute 5 show as
                // "07:05".
                String startHour = String.format("%02d", Arrays.copyOf(new Object[]{item.getStartHour()}, 1));
                String startMinute = String.format("%02d", Arrays.copyOf(new Object[]{item.getStartMinute()}, 1));
                helper.setText(R.id.tv_list_reminder_time, startHour + ":" + startMinute);
            }
            //endregion

            switch (item.getType()) {
                // Same type mapping as AddTextRemindActivity, 1 wake through 7 customize; any
                // other value keeps the icon the row view already shows.
                case 1: {
                    if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_wakeup_select);
                    }
                    break;
                }
                case 2: {
                    if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_meeting_select);
                    }
                    break;
                }
                case 3: {
                    if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sport_select);
                    }
                    break;
                }

                case 4: {
                    if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_eat_select);
                    }
                    break;
                }

                case 5: {
                    if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_medcine_select);
                    }
                    break;
                }

                case 6: {
                    if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sleep_select);
                    }
                    break;
                }
                case 7: {
                    if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_customize_select);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            //region 是否重复
            String repeat = item.getRepeat();
            // indexOf gives -1 when no day is set, e.g. "0000000", which shows the one-time label;
            // a null repeat gives a null index and goes to the repeat branch.
            Integer repeatIndex = repeat == null ? null : repeat.indexOf("1");
            if (repeatIndex != null && repeatIndex == -1) {
                if (helper != null) {
                    helper.setText(R.id.tv_list_reminder_repeat, CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.reminders_once, "getContext().resources.getString(id)"));
                } else {
                    // With no holder there is nothing to show, so binding stops here.
                    return;
                }
            } else {
                //region 重复
                StringBuilder sb = new StringBuilder();
                // Non-empty custom text leads the line with a comma. Days then follow Sunday
                // first, reading index 6 before indexes 0 to 5; e.g. "Pills" and "1000001" give
                // "Pills,", then the Sunday label and the Monday label, each followed by a space.
                String strrepeat = item.getRepeat();
                if (item.getCustomText() != null && !item.getCustomText().equals("")) {
                    sb.append(item.getCustomText() + ",");
                }
                //endregion

                //region 重复周
                if (CommonHelpers.substringEquals(strrepeat, 6, 7, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1")) {
                    String tmp = AppApplciation.getAppContext().getResources().getString(R.string.reminders_repeat_sun);
                    sb.append(tmp + " ");
                }
                if (CommonHelpers.substringEquals(strrepeat, 0, 1, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1")) {
                    String tmp = AppApplciation.getAppContext().getResources().getString(R.string.reminders_repeat_mon);
                    sb.append(tmp + " ");
                }
                if (CommonHelpers.substringEquals(strrepeat, 1, 2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1")) {
                    String tmp = AppApplciation.getAppContext().getResources().getString(R.string.reminders_repeat_tue);
                    sb.append(tmp + " ");
                }
                if (CommonHelpers.substringEquals(strrepeat, 2, 3, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1")) {
                    String tmp = AppApplciation.getAppContext().getResources().getString(R.string.reminders_repeat_wed);
                    sb.append(tmp + " ");
                }
                if (CommonHelpers.substringEquals(strrepeat,3, 4, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1")) {
                    String tmp = AppApplciation.getAppContext().getResources().getString(R.string.reminders_repeat_thu);
                    sb.append(tmp + " ");
                }
                if (CommonHelpers.substringEquals(strrepeat, 4,5, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1")) {
                    String tmp = AppApplciation.getAppContext().getResources().getString(R.string.reminders_repeat_fri);
                    sb.append(tmp + " ");
                }
                if (CommonHelpers.substringEquals( strrepeat,5, 6, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)", "1")) {
                    String tmp  =  AppApplciation.getAppContext().getResources().getString(R.string.reminders_repeat_sat);
                    sb.append(tmp + " ");
                }
                //endregion
                if (helper != null) {
                    // The text keeps the trailing space after the last day label.
                    helper.setText(R.id.tv_list_reminder_repeat, sb.toString());
                }
            }
            //endregion
        }
    }

    /**
     * layoutResId is the row layout that holds the views looked up in convert().
     */
    public TextRemindAdapter(int layoutResId, List<RemindTextBean> data) {
        super(layoutResId, data);
    }

    /**
     * Callback that takes the reminder to remove; a caller's implementation goes in
     * deleteListener.
     */
    public interface OnDeleteListener {
        void onDelete(RemindTextBean bean);
    }

    /**
     * Callback that takes an open flag and the reminder; a caller's implementation goes in
     * switchListener.
     */
    public interface OnSwitchListener {
        void onSwitch(boolean open, RemindTextBean bean);
    }
}
