/*
 * Gives a picker item's layout resource, binds a possibly null item at a position to its view, and
 * restyles centered items.
 */
package com.tellatra.baoswatch.view.scrollPickerView;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IViewProvider<T> {

  @LayoutRes
  int resLayout();

  void updateView(@NonNull View view, boolean isCenter);

  void onBindView(@NonNull View view, @Nullable T item, int position);

}
