/*
 * Labels a chart axis with the value times 60, truncated to an int, so 1.5 shows as 90.
 */
package app.sport.details;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class MinuteAxisFormatter extends ValueFormatter {

  @Override
  public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
    final int hour = (int) (value * 60);
    return String.valueOf(hour);
  }
}
