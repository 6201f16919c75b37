/*
 * Turns a chart axis value into a length label, chosen by the CURR_UNIT preference.
 */
package app.sport.details;

import app.helpers.CommonHelpers;

import app.util.PreferenceStore;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class DistanceAxisFormatter extends ValueFormatter {

  public DistanceAxisFormatter() {
    super();
  }

  @Override
  public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
    String str;
    // A CURR_UNIT of 0, which is also the default when unset, prints the value times 100 truncated
    // to an int, so 1.755 gives 175.
    if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0) {
      int temp = (int) (value * 100);
      str = String.valueOf(temp);
    } else {
      // Imperial: centimetres shown as feet and inches
      StringBuilder strBuilder = new StringBuilder();
      float temp = value * 100;
      // For example, 1.8 becomes 180, giving 5 feet (180 / 30.48 = 5.9) and 10 inches (the 27.6
      // remainder / 2.54).
      int feet = (int) (temp / 30.48f);
      int inch = (int) ((temp % 30.48f) / 2.54f);
      strBuilder.append(feet).append('\'');
      str = CommonHelpers.appendIntCharReturn(strBuilder, inch, '"');
    }
    return str;
  }
}
