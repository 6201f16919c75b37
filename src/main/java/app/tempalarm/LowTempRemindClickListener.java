/*
 * Click handler that opens the activity's option picker for the low-temperature reminder, with the
 * title read from the application's resources and type 1. Unlike the high-temperature handler, the
 * starting hour and minute positions are plain Integer values fixed when the listener is built.
 * Later selections therefore do not change where the picker opens.
 */
package app.tempalarm;

import android.view.View;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.tempAlarmSetting.TempAlarmSettingActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LowTempRemindClickListener implements View.OnClickListener {
    public final TempAlarmSettingActivity activity;
    public final List<String> hourValues;
    public final Integer lowHourPosition;
    public final Integer lowMinPosition;
    public final List<String> minValues;
    public final List<String> secondMinValues;

    /**
     * As in the high-temperature handler, list is stored as minValues, list2 as hourValues and
     * list3 as secondMinValues.
     */
    public LowTempRemindClickListener(TempAlarmSettingActivity tempAlarmSettingActivity, List<String> list, List<String> list2, List<String> list3, Integer num, Integer num2) {
        this.activity = tempAlarmSettingActivity;
        this.minValues = list;
        this.hourValues = list2;
        this.secondMinValues = list3;
        this.lowHourPosition = num;
        this.lowMinPosition = num2;
    }

    @Override
    public final void onClick(View v) {
        TempAlarmSettingActivity tempAlarmSettingActivity = this.activity;
        List<String> list = this.minValues;
        List<String> list2 = this.hourValues;
        List<String> list3 = this.secondMinValues;
        Integer num = this.lowHourPosition;
        Integer num2 = this.lowMinPosition;
        int i = TempAlarmSettingActivity.defaultValue;
        Intrinsics.checkNotNullParameter(tempAlarmSettingActivity, "this$0");
        Intrinsics.checkNotNullParameter(list, "$minValue");
        Intrinsics.checkNotNullParameter(list2, "$hourValue");
        Intrinsics.checkNotNullParameter(list3, "$minValue2");
        String title = AppApplciation.getAppContext().getResources().getString(R.string.low_temperature_remind);
        Intrinsics.checkNotNullExpressionValue(title, "getContext().resources.getString(id)");
        // A null position makes these checks throw NullPointerException before unboxing, so the
        // picker is not shown.
        Intrinsics.checkNotNullExpressionValue(num, "lowhourPosition");
        int intValue = num.intValue();
        Intrinsics.checkNotNullExpressionValue(num2, "lowminPosition");
        tempAlarmSettingActivity.showPicker(title, list, list2, list3, intValue, num2.intValue(), 1);
    }
}
