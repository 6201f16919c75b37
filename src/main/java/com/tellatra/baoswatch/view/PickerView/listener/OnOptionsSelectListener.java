package com.tellatra.baoswatch.view.PickerView.listener;

import android.view.View;

/**
 * Told the selected index of each column when the option picker's submit button is pressed; a
 * column the picker does not show reports 0.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
