/*
 * Builds one day's temperature summary for the attached view. loadDay reads the stored history
 * readings for the connected device from Realm and finds their maximum, minimum and mean. It runs
 * these through convertTemperature and sends the strings to showSummary and the raw list to
 * showTemps. attachView sets the view and clear drops it; without a view the query still runs but
 * nothing is shown.
 */
package app.sport.temperature;

import app.callback3.ResultPayload;

import app.helpers.CommonHelpers;

import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.TempBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmQuery;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.realm.Sort;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TemperaturePresenterImpl implements TemperaturePresenter {

  /**
   * This stays null until attachView() runs and is set back to null by clear(), so every call to it
   * checks for null.
   */
  public TemperatureView view;

  public TemperaturePresenterImpl() {
    super();
  }

  @Override
  public void attachView(TemperatureView mRootView) {
    Intrinsics.checkNotNullParameter(mRootView, "mRootView");
    view = (TemperatureView) mRootView;
  }

  /**
   * Converts a reading to Fahrenheit when CURR_UNIT_TEMP is 1, then rounds it to one decimal by
   * formatting with the pattern 0.0 and parsing the text back. For example, 36.66 gives 36.7, and
   * in Fahrenheit 97.988 gives 98.0. If the formatted text cannot be parsed, the catch logs it and
   * the unrounded value is returned.
   */
  public final float convertTemperature(float v) {
    float value = v;
    if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
      value = (v * 1.8f) + 32;
    }
    String pattern = "0.0";
    Intrinsics.checkNotNullParameter(pattern, "pattern");
    DecimalFormat df = new DecimalFormat(pattern);
    df.getDecimalFormatSymbols();
    CommonHelpers.setDecimalSeparator('.', df);
    try {
      String str = df.format(Float.valueOf(value));
      Intrinsics.checkNotNullExpressionValue(str, "df.format(value)");
      value = Float.parseFloat(str);
    } catch (Exception e) {
      AppLogger.log(Intrinsics.stringPlus("数字格式化异常 ", e));
    }
    return value;
  }

  @Override
  public void loadDay(final Date date) {
    Intrinsics.checkNotNullParameter(date, "date");
    // Readings come back sorted by date, ascending. They are limited to history records of the
    // connected device on the year, month and day of the given date.
    final List<TempBean> realmResults = RealmExtensionsKt.querySorted(new TempBean(), "date", Sort.ASCENDING,
        new Function1<RealmQuery<TempBean>, Unit>() {
          @Override
          public Unit invoke(RealmQuery<TempBean> $this$querySorted) {
            Intrinsics.checkNotNullParameter($this$querySorted, "$this$querySorted");
            $this$querySorted.equalTo("macAddress", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
            $this$querySorted.equalTo("isHistory", Boolean.TRUE);
            $this$querySorted.equalTo("year", DateUtils.getYear(date));
            $this$querySorted.equalTo("month", DateUtils.getMonth(date));
            $this$querySorted.equalTo("day", DateUtils.getDayOfMonth(date));
            return Unit.INSTANCE;
          }
        });
    // With no readings both extremes stay null, which selects the placeholder branch below.
    final TempBean maxTemperatureBean = realmResults.isEmpty() ? null
        : Collections.max(realmResults, (anon, anon2) -> Float.compare(anon.getTemp(), anon2.getTemp()));
    final TempBean minTemperatureBean = realmResults.isEmpty() ? null
        : Collections.min(realmResults, (anon, anon2) -> Float.compare(anon.getTemp(), anon2.getTemp()));
    double total = 0.0;
    for (TempBean temperatureBean : realmResults) {
      total += temperatureBean.getTemp();
    }
    // For an empty list this is 0.0 / 0, which gives NaN, but the average is only shown in the
    // branch where readings exist.
    final double average = total / realmResults.size();
    String unit = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.temp_unit, "getContext().resources.getString(id)");
    // A CURR_UNIT_TEMP of 1 swaps in the Fahrenheit unit label, matching the conversion in
    // convertTemperature.
    if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
      unit = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.temp_fahrenheit_unit, "getContext().resources.getString(id)");
    }
    if (maxTemperatureBean != null && minTemperatureBean != null) {
      convertTemperature(maxTemperatureBean.getTemp());
      if (view != null) {
        // Max and min are each paired with their reading's time as HH:mm. All three values go
        // through convertTemperature, so they share one unit and one rounding.
        view.showSummary(convertTemperature(maxTemperatureBean.getTemp()) + " " + unit, DateUtils.formatWithPattern(maxTemperatureBean.getDate(), "HH:mm"),
            convertTemperature(minTemperatureBean.getTemp()) + " " + unit, DateUtils.formatWithPattern(minTemperatureBean.getDate(), "HH:mm"),
            convertTemperature((float) average) + "  " + unit);
      }
    } else if (view != null) {
      view.showSummary(Intrinsics.stringPlus("00.0 ", unit), "-- : --", Intrinsics.stringPlus("00.0 ", unit), "-- : --", Intrinsics.stringPlus("00.0 ", unit));
    }
    if (view != null) {
      // The list is passed as read, without unit conversion, and is sent even when it is empty.
      view.showTemps(realmResults);
    }
  }

  @Override
  public void clear() {
    view = null;
  }
}
