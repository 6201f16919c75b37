/*
 * Labels a chart axis by truncating the float value to an int and passing it to
 * DateUtils.formatDuration.
 */
package app.sport.details;

import app.util.DateUtils;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class HourAxisFormatter extends ValueFormatter {

  @Override
  public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
    return DateUtils.formatDuration((int) value);
  }
}
