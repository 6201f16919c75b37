/*
 * Gives the text that a picker shows for one data item.
 */
package com.tellatra.baoswatch.view.WheelView.interfaces;

public interface IPickerViewData {

    /**
     * 数据源
     */
    String getPickerViewText();
}
