/*
 * Formats distance, speed, pace, duration and temperature for display in metric or imperial units.
 * The units come from stored preferences read on every call: CURR_UNIT 0 means metric and any
 * other value imperial, and CURR_UNIT_TEMP 0 means Celsius. Imperial values use the
 * kilometre-to-mile factor 0.6213712.
 */
package app.util;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

import app.common.MathUtils;
import app.helpers.CommonHelpers;

public final class UnitUtils {

  public static final String getDistanceUnit() {
    int stringRes = isMetric() ? R.string.kmdistanceunit : R.string.imdistanceunit;
    return CommonHelpers.getStringResourceChecked(AppApplciation.Companion, stringRes, "getContext().resources.getString(id)");
  }

  public static final String formatDistance(float distance) {
    DecimalFormat df;

    if (isMetric()) {
      df = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00");

      // Only the decimal separator is replaced, so output always uses '.' whatever the default
      // locale.
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      symbols.setDecimalSeparator('.');
      df.setDecimalFormatSymbols(symbols);
    } else {
      // Example: 10 becomes 6.213712, formatted as "6.21".
      distance = distance * 0.6213712F;
      df = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00");

      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      symbols.setDecimalSeparator('.');
      df.setDecimalFormatSymbols(symbols);
    }

    String str = df.format(distance);
    return str;
  }

  public static final String formatSpeed(float distance, double second) {
    // Distance times 1000, divided by seconds and multiplied by 3.6, gives km/h, or mph in
    // imperial. Example: 10 over 3600 s gives 10000 / 3600 * 3.6 = 10.0, shown as "10.00".
    float mm = distance * 1000;
    if (!isMetric()) {
      mm = distance * 0.6213712F * 1000;
    }

    float speed = (float) (MathUtils.divide((double) mm, second) * 3.6D);
    // The "00.00" pattern pads to two integer digits, so 5.5 shows as "05.50".
    DecimalFormat df = CommonHelpers.newDecimalFormat("00.00", "formart", "00.00");

    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    df.setDecimalFormatSymbols(symbols);

    String str = df.format(speed);
    return str;
  }

  /** For callers holding a whole-second duration (SportBean.sportTime). */
  public static final String formatSpeed(float distance, long second) {
    return formatSpeed(distance, (double) second);
  }

  public static final String getPaceUnit() {
    // Imperial pace uses the same string as the imperial distance unit.
    int stringRes = isMetric() ? R.string.sport_chart_pace_unit_km : R.string.imdistanceunit;
    return CommonHelpers.getStringResourceChecked(AppApplciation.Companion, stringRes, "getContext().resources.getString(id)");
  }

  public static final String formatPace(float distance, float duration) {
    // A zero or negative distance or duration returns 00'00" without dividing.
    if (!(distance <= 0.0F) && !(duration <= 0.0F)) {
      float dis = distance;
      if (!isMetric()) {
        dis = distance * 0.6213712F;
      }

      AppLogger.debug("dis = " + dis);
      AppLogger.debug("time = " + duration);

      // This gives seconds per unit of distance, split into minutes and remainder. Example: 5
      // units in 1500 s gives 300 s, shown as 05'00". In imperial, 5 * 0.6213712 = 3.106856, which
      // gives 482.8 s, shown as 08'02".
      double second = MathUtils.divide((double) duration, (double) dis);
      int minute = (int) (second / 60);
      int left = (int) (second % 60);


      String format = "%02d";
      Object[] args = new Object[]{Integer.valueOf(minute)};
      String formatted = String.format(format, Arrays.copyOf(args, 1));
      String minuteStr = formatted;

      format = "%02d";
      args = new Object[]{Integer.valueOf(left)};
      formatted = String.format(format, Arrays.copyOf(args, 1));
      String secondStr = formatted;

      return minuteStr + "'" + secondStr + "\"";
    } else {
      return "00'00\"";
    }
  }

  /** For callers holding a whole-second duration (SportBean.sportTime). */
  public static final String formatPace(float distance, long duration) {
    return formatPace(distance, (float) duration);
  }

  public static final String formatTime(float duration) {
    // Durations above 216000 s (60 hours) return the zero string instead of a formatted time.
    if (duration > 216000.0F) {
      return "00'00\"";
    } else {
      float time = duration;
      if (!isMetric()) {
        time = duration / 0.6213712F;
      }

      // The int casts drop fractions. Example: metric 125.7 s becomes 2 minutes and 5 seconds,
      // shown as 02'05". Imperial first divides by 0.6213712.
      float left = (float) ((int) time % 60);
      float minute = (float) ((int) time / 60);

      String format = "%02d";
      Object[] args = new Object[]{Integer.valueOf((int) minute)};
      String formatted = String.format(format, Arrays.copyOf(args, 1));
      String minuteStr = formatted;

      format = "%02d";
      args = new Object[]{Integer.valueOf((int) left)};
      formatted = String.format(format, Arrays.copyOf(args, 1));
      String secondStr = formatted;

      return minuteStr + "'" + secondStr + "\"";
    }
  }

  public static final String getTempUnit() {
    boolean isCelsius = PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 0;
    int stringRes = (isCelsius) ? R.string.temp_unit : R.string.temp_fahrenheit_unit;
    return CommonHelpers.getStringResourceChecked(AppApplciation.Companion, stringRes, "getContext().resources.getString(id)");
  }

  public static final float toFahrenheit(float c) {
    float ret = c;
    boolean isCelsius = PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 0;
    if (!isCelsius) {
      // Example: 25 becomes 25 * 1.8 + 32 = 77.0. Celsius values pass through unchanged.
      ret = c * 1.8F + 32;
    }

    return ret;
  }

  public static final boolean isMetric() {
    return PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0;
  }
}
