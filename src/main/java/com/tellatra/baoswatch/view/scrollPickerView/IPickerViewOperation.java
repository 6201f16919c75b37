/*
 * Operations a picker host supplies: visible item count, selected offset, line color and item
 * restyling.
 */
package com.tellatra.baoswatch.view.scrollPickerView;

import android.view.View;

public interface IPickerViewOperation {
  void updateView(View view, boolean isCenter);

  int getVisibleItemNumber();

  int getSelectedItemOffset();

  int getLineColor();
}
