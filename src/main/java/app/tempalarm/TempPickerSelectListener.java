/*
 * Handles a confirmed selection in the temperature picker. It adds the chosen first-column and
 * second-column values, shows the result in a TextView and writes the temperature to
 * PreferenceStore in Celsius. The CURR_UNIT_TEMP preference decides the unit. When it is 1, the
 * picked values are Fahrenheit, converted with (F - 32) / 1.8 and rounded to one decimal;
 * otherwise they are already Celsius. type chooses the branch, and a selection whose type matches
 * neither branch is ignored.
 */
package app.tempalarm;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.tempAlarmSetting.TempAlarmSettingActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TempPickerSelectListener implements OnOptionsSelectListener {
    public final TempAlarmSettingActivity activity;
    public final List<String> hourValues;
    public final List<String> minValues;
    public final int type;

    /**
     * list supplies the value read at options1, and list2 the value read at options2.
     */
    public TempPickerSelectListener(int i, TempAlarmSettingActivity tempAlarmSettingActivity, List<String> list, List<String> list2) {
        this.type = i;
        this.activity = tempAlarmSettingActivity;
        this.hourValues = list;
        this.minValues = list2;
    }

    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, View view) {
        int type = this.type;
        TempAlarmSettingActivity tempAlarmSettingActivity = this.activity;
        List<String> list = this.hourValues;
        List<String> list2 = this.minValues;
        int i5 = TempAlarmSettingActivity.defaultValue;
        Intrinsics.checkNotNullParameter(tempAlarmSettingActivity, "this$0");
        if (type == 0) {
            Intrinsics.checkNotNull(list);
            // Float.parseFloat throws NumberFormatException on a non-numeric entry, and get throws
            // on an out-of-range index. Neither is caught here.
            float whole = Float.parseFloat(list.get(options1));
            Intrinsics.checkNotNull(list2);
            float fraction = Float.parseFloat(list2.get(options2));

            // Logs the sum and its Fahrenheit-to-Celsius conversion whatever the unit setting is.
            AppLogger.debug("输出high_temp=￥" + (fraction + whole) + '+' + (((fraction + whole) - 32.0f) / 1.8f));

            float celsius;
            if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
                int tv_higt_temperature = ResourceIds.tv_higt_temperature;
                ((TextView) tempAlarmSettingActivity.findViewById(tv_higt_temperature)).setText(whole + "℉");
                // Worked example: if the lists give 98 and 0.6, the view shows 98.6℉ and celsius
                // becomes 66.6 / 1.8, which rounds to 37.0.
                float fahrenheit = whole + Float.parseFloat(list2.get(options2));
                ((TextView) tempAlarmSettingActivity.findViewById(tv_higt_temperature)).setText(fahrenheit + "℉");
                // shown in Fahrenheit, stored in Celsius rounded to one decimal
                celsius = (fahrenheit - 32.0f) / 1.8f;

                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat df = new DecimalFormat("0.0");
                df.getDecimalFormatSymbols();
                // Float.parseFloat reads only '.' as the decimal point, so the format is given '.'
                // before its output is parsed back.
                CommonHelpers.setDecimalSeparator('.', df);
                try {
                    String format = df.format((Object) Float.valueOf(celsius));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    celsius = Float.parseFloat(format);

                } catch (Exception e) {
                    String format2 = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(format2);

                }
            } else {
                float fractionPart = Float.parseFloat(list2.get(options2));
                TextView tv_higt_temperature = (TextView) tempAlarmSettingActivity.findViewById(ResourceIds.tv_higt_temperature);
                // In Celsius mode the sum is shown and stored without rounding.
                celsius = whole + fractionPart;
                tv_higt_temperature.setText(celsius + "℃");
            }

            // String.valueOf gives the float's decimal text, such as "37.0", and that text is what
            // the preference holds.
            String valueOf = String.valueOf(celsius);
            Intrinsics.checkNotNullParameter(valueOf, "type");
            PreferenceStore.instance.write("low_temperature", valueOf);

        } else if (type == tempAlarmSettingActivity.currentUnit) {
            Intrinsics.checkNotNull(list);
            float whole = Float.parseFloat(list.get(options1));
            float celsius;
            // In Fahrenheit mode only the first column's value is read, and list2 is not used.
            if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
                TextView tv_low_temperature = (TextView) tempAlarmSettingActivity.findViewById(ResourceIds.tv_low_temperature);
                StringBuilder label = new StringBuilder();
                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat df = new DecimalFormat("0.0");
                df.getDecimalFormatSymbols();
                CommonHelpers.setDecimalSeparator('.', df);
                float shown;
                try {
                    String format = df.format((Object) Float.valueOf(whole));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    shown = Float.parseFloat(format);

                } catch (Exception e) {
                    String message = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(message);
                    // If formatting fails, the label falls back to the unrounded value.
                    shown = whole;
                }
                label.append(shown);
                label.append('℉');
                tv_low_temperature.setText(label.toString());
                // shown in Fahrenheit, stored in Celsius rounded to one decimal
                celsius = (whole - 32.0f) / 1.8f;

                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat celsiusFormat = new DecimalFormat("0.0");
                celsiusFormat.getDecimalFormatSymbols();
                CommonHelpers.setDecimalSeparator('.', celsiusFormat);
                try {
                    String format = celsiusFormat.format((Object) Float.valueOf(celsius));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    celsius = Float.parseFloat(format);
                } catch (Exception e) {
                    String format2 = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(format2);

                }
            } else {
                // list2 is checked only in this Celsius path, because the Fahrenheit path does not
                // read it.
                Intrinsics.checkNotNull(list2);
                float fraction = Float.parseFloat(list2.get(options2));
                TextView tv_low_temperature2 = (TextView) tempAlarmSettingActivity.findViewById(ResourceIds.tv_low_temperature);
                StringBuilder label = new StringBuilder();
                // The stored value is this unrounded sum, and only the label is rounded to one
                // decimal; for example, a sum printed as 36.549999 is labelled 36.5.
                celsius = whole + fraction;
                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat df = new DecimalFormat("0.0");
                df.getDecimalFormatSymbols();
                CommonHelpers.setDecimalSeparator('.', df);
                float shown;
                try {
                    String format = df.format((Object) Float.valueOf(celsius));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    shown = Float.parseFloat(format);
                } catch (Exception e) {
                    String format2 = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(format2);
                    shown = celsius;
                }
                label.append(shown);
                label.append('℃');
                tv_low_temperature2.setText(label.toString());
            }

            String valueOf2 = String.valueOf(celsius);
            Intrinsics.checkNotNullParameter(valueOf2, "type");
            PreferenceStore.instance.write("higt_temperature", valueOf2);
        }
    }
}
