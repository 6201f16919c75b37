/*
 * Labels a sport chart axis and reads the activity's sportBean on every call to choose the format.
 * For models other than 4 and 6, the value counts as seconds and is shown as minutes and
 * zero-padded seconds. For those two models it is a number with two decimals, which is scaled when
 * CURR_UNIT is not 0.
 */
package app.sport.details;

import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

import java.util.Arrays;

import app.util.PreferenceStore;

import com.github.mikephil.charting.formatter.ValueFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class PaceAxisFormatter extends ValueFormatter {

  public final SportDetailsActivity activity;

  public PaceAxisFormatter(SportDetailsActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
    String str;
    // Models 4 and 6 show a distance value, all others a pace as minutes'seconds"
    if (!(activity.sportBean != null && activity.sportBean.getModel() == 4) && !(activity.sportBean != null && activity.sportBean.getModel() == 6)) {
      // The sign is dropped first, so both -325 and 325 give 5'25".
      float tempValue = Math.abs(value);
      int feng = (int) (tempValue / 60);
      int miao = (int) (tempValue % 60);
      String format = "%02d";
      String miaoStr = String.format(format, Arrays.copyOf(new Object[]{miao}, 1));
      Intrinsics.checkNotNullExpressionValue(miaoStr, "java.lang.String.format(format, *args)");
      str = feng + "'" + miaoStr + "\"";
    } else if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0) {
      // String.format uses the default locale, so the decimal separator may not be a point.
      str = String.format("%.2f", Arrays.copyOf(new Object[]{value}, 1));
      Intrinsics.checkNotNullExpressionValue(str, "java.lang.String.format(format, *args)");
    } else {
      // For example, 10 is multiplied by 0.6213712 to 6.213712 and shown as 6.21.
      str = String.format("%.2f", Arrays.copyOf(new Object[]{value * 0.6213712F}, 1));
      Intrinsics.checkNotNullExpressionValue(str, "java.lang.String.format(format, *args)");
    }
    return str;
  }
}
