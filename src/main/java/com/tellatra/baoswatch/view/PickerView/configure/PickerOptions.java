package com.tellatra.baoswatch.view.PickerView.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;
import com.tellatra.baoswatch.view.PickerView.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The settings a picker builder collects for the picker it builds.
 */
public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public ViewGroup decorView;
    public String textContentTitle = "";
    public String textContentConfirm;
    public String textContentCancel;
    public int iconRes;
    public int textColorTitle = 0xFF000000;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = 0xFFFFFFFF;
    public int textSizeTitle = 18;
    public boolean cancelable = true;
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public boolean cyclic;

    /** Option picker: first selected index of each column, and the column labels. */
    public int option1;
    public int option2;
    public int option3;
    public String label1;
    public String label2;
    public String label3;

    /** Time picker: shown date, allowed range, and the labels after year ... second. */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] timeLabels = new String[]{"", "", "", "", "", ""};

    public PickerOptions(Context context) {
        this.context = context;
        this.textContentConfirm = context.getString(android.R.string.ok);
        this.textContentCancel = context.getString(android.R.string.cancel);
    }
}
