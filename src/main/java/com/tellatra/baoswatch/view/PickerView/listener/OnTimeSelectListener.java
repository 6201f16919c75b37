package com.tellatra.baoswatch.view.PickerView.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the picked date when the time picker's submit button is pressed.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
