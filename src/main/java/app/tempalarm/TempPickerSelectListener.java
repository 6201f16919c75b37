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

/**
 * Applies a picked temperature: type 0 sets the high value, and a type equal to currentUnit sets
 * the low value.
 */
public final class TempPickerSelectListener implements OnOptionsSelectListener {
    public final TempAlarmSettingActivity activity;
    public final List<String> hourValues;
    public final List<String> minValues;
    public final int type;

    public TempPickerSelectListener(int i, TempAlarmSettingActivity tempAlarmSettingActivity, List<String> list, List<String> list2) {
        this.type = i;
        this.activity = tempAlarmSettingActivity;
        this.hourValues = list;
        this.minValues = list2;
    }

    @Override
    public final void onOptionsSelect(int i, int i2, int i3, View view) {
        int i4 = this.type;
        TempAlarmSettingActivity tempAlarmSettingActivity = this.activity;
        List<String> list = this.hourValues;
        List<String> list2 = this.minValues;
        int i5 = TempAlarmSettingActivity.defaultValue;
        Intrinsics.checkNotNullParameter(tempAlarmSettingActivity, "this$0");
        // Whole part and fraction come from two lists and are added, e.g. "30" + "0.5" gives 30.5.
        if (i4 == 0) {
            Intrinsics.checkNotNull(list);
            float parseFloat = Float.parseFloat(list.get(i));
            Intrinsics.checkNotNull(list2);
            float parseFloat2 = Float.parseFloat(list2.get(i2));

            AppLogger.debug("输出high_temp=￥" + (parseFloat2 + parseFloat) + '+' + (((parseFloat2 + parseFloat) - 32.0f) / 1.8f));

            float f3;
            // Unit 1 is Fahrenheit. Both labels write on the same view, so the first setText is
            // overwritten.
            if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
                int tv_higt_temperature = ResourceIds.tv_higt_temperature;
                ((TextView) tempAlarmSettingActivity.findViewById(tv_higt_temperature)).setText(parseFloat + "℉");
                float f4 = parseFloat + Float.parseFloat(list2.get(i2));
                ((TextView) tempAlarmSettingActivity.findViewById(tv_higt_temperature)).setText(f4 + "℉");
                // shown in Fahrenheit, stored in Celsius rounded to one decimal
                f3 = (f4 - 32.0f) / 1.8f;

                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat df = new DecimalFormat("0.0");
                df.getDecimalFormatSymbols();
                // A '.' separator keeps parseFloat working in locales that use a comma.
                CommonHelpers.setDecimalSeparator('.', df);
                try {
                    String format = df.format((Object) Float.valueOf(f3));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    f3 = Float.parseFloat(format);

                } catch (Exception e) {
                    String format2 = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(format2);

                }
            } else {
                float f4 = Float.parseFloat(list2.get(i2));
                TextView tv_higt_temperature = (TextView) tempAlarmSettingActivity.findViewById(ResourceIds.tv_higt_temperature);
                f3 = parseFloat + f4;
                tv_higt_temperature.setText(f3 + "℃");
            }

            String valueOf = String.valueOf(f3);
            Intrinsics.checkNotNullParameter(valueOf, "type");
            // The value from the high picker is stored under "low_temperature", and the one from
            // the low picker under "higt_temperature". Both keys are used as they stand.
            PreferenceStore.instance.write("low_temperature", valueOf);

        } else if (i4 == tempAlarmSettingActivity.currentUnit) {
            Intrinsics.checkNotNull(list);
            float parseFloat3 = Float.parseFloat(list.get(i));
            float f7;
            // In Fahrenheit only the first list is read, and the second index is ignored.
            if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
                TextView tv_low_temperature = (TextView) tempAlarmSettingActivity.findViewById(ResourceIds.tv_low_temperature);
                StringBuilder stringBuilder2 = new StringBuilder();
                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat df = new DecimalFormat("0.0");
                df.getDecimalFormatSymbols();
                CommonHelpers.setDecimalSeparator('.', df);
                float shown;
                try {
                    String format = df.format((Object) Float.valueOf(parseFloat3));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    shown = Float.parseFloat(format);

                } catch (Exception e) {
                    String llf = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(llf);
                    // On failure the label shows the raw picked value.
                    shown = parseFloat3;
                }
                stringBuilder2.append(shown);
                stringBuilder2.append('℉');
                tv_low_temperature.setText(stringBuilder2.toString());
                // shown in Fahrenheit, stored in Celsius rounded to one decimal
                f7 = (parseFloat3 - 32.0f) / 1.8f;

                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat dddd = new DecimalFormat("0.0");
                dddd.getDecimalFormatSymbols();
                CommonHelpers.setDecimalSeparator('.', dddd);
                try {
                    String format = dddd.format((Object) Float.valueOf(f7));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    f7 = Float.parseFloat(format);
                } catch (Exception e) {
                    String format2 = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(format2);

                }
            } else {
                Intrinsics.checkNotNull(list2);
                float f5 = Float.parseFloat(list2.get(i2));
                TextView tv_low_temperature2 = (TextView) tempAlarmSettingActivity.findViewById(ResourceIds.tv_low_temperature);
                StringBuilder fds = new StringBuilder();
                // In Celsius the stored value is the unrounded sum, and only the label is rounded.
                f7 = parseFloat3 + f5;
                Intrinsics.checkNotNullParameter("0.0", "pattern");
                DecimalFormat df = new DecimalFormat("0.0");
                df.getDecimalFormatSymbols();
                CommonHelpers.setDecimalSeparator('.', df);
                float shown;
                try {
                    String format = df.format((Object) Float.valueOf(f7));
                    Intrinsics.checkNotNullExpressionValue(format, "df.format(value)");
                    shown = Float.parseFloat(format);
                } catch (Exception e) {
                    String format2 = Intrinsics.stringPlus("数字格式化异常 ", e);
                    AppLogger.log(format2);
                    shown = f7;
                }
                fds.append(shown);
                fds.append('℃');
                tv_low_temperature2.setText(fds.toString());
            }

            String valueOf2 = String.valueOf(f7);
            Intrinsics.checkNotNullParameter(valueOf2, "type");
            PreferenceStore.instance.write("higt_temperature", valueOf2);
        }
    }
}
