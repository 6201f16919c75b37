/*
 * Callback that receives the index of the selected wheel item.
 */
package com.tellatra.baoswatch.view.WheelView.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
