/*
 * Labels a temperature chart axis as minutes:seconds, where each unit of value counts as ten
 * seconds, so 7.5 becomes 75 seconds and shows as 1:15.
 */
package app.sport.temperature;

import com.github.mikephil.charting.formatter.ValueFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class MinuteSecondAxisFormatter extends ValueFormatter {

  @Override
  public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
    float minuteSecond = value * 10;
    int minute = (int) Math.floor(minuteSecond / 60.0);
    int second = (int) (minuteSecond % 60);
    String secondStr = String.valueOf(second);
    // A single-digit second gets a leading zero, so 63 seconds shows as 1:03.
    if (secondStr.length() < 2) {
      secondStr = Intrinsics.stringPlus("0", secondStr);
    }
    return minute + ":" + secondStr;
  }
}
