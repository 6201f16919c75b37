/*
 * Maps a weekly chart's x value to a day name from string resources. It also stores the label in
 * the caller's ObjectRef, so the caller can read the last label produced.
 */
package app.sport.weekly;

import app.helpers.CommonHelpers;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class WeekdayAxisFormatter extends ValueFormatter {

  public final ObjectRef<String> label;

  public WeekdayAxisFormatter(ObjectRef<String> label) {
    super();
    this.label = label;
  }

  @Override
  public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
    int id;
    // The value is truncated toward zero, so 0.9 maps to 0. Indices 0 to 5 pick a named resource,
    // and every other index, including 6 and anything from -1 down, falls to R.string.weekday.
    switch ((int) value) {
      case 0:
        id = R.string.monday;
        break;
      case 1:
        id = R.string.tuesday;
        break;
      case 2:
        id = R.string.wednesday;
        break;
      case 3:
        id = R.string.thursday;
        break;
      case 4:
        id = R.string.fri;
        break;
      case 5:
        id = R.string.sta;
        break;
      default:
        id = R.string.weekday;
    }
    label.element = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, id, "getContext().resources.getString(id)");
    return label.element;
  }
}
