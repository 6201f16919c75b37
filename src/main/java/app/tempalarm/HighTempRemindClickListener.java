/*
 * Click handler that opens the activity's option picker for the high-temperature reminder. It
 * reads the hour and minute positions from Kotlin ObjectRef holders at click time. Changes written
 * into those same holders after construction therefore move the picker's starting selection. The
 * picker gets the three value lists in the order minValues, hourValues, secondMinValues, with type
 * 0.
 */
package app.tempalarm;

import android.view.View;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.tempAlarmSetting.TempAlarmSettingActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class HighTempRemindClickListener implements View.OnClickListener {
    public final TempAlarmSettingActivity activity;
    public final List<String> hourValues;
    /**
     * These are shared mutable holders. Each element must be non-null at click time, or
     * checkNotNullExpressionValue throws before the picker opens.
     */
    public final Ref.ObjectRef<Integer> hourPosition;
    public final Ref.ObjectRef<Integer> minPosition;
    public final List<String> minValues;
    public final List<String> secondMinValues;

    /**
     * Argument order differs from field order: list goes to minValues, list2 to hourValues and
     * list3 to secondMinValues.
     */
    public HighTempRemindClickListener(TempAlarmSettingActivity tempAlarmSettingActivity, List<String> list, List<String> list2, List<String> list3, Ref.ObjectRef<Integer> objectRef, Ref.ObjectRef<Integer> objectRef2) {
        this.activity = tempAlarmSettingActivity;
        this.minValues = list;
        this.hourValues = list2;
        this.secondMinValues = list3;
        this.hourPosition = objectRef;
        this.minPosition = objectRef2;
    }

    @Override
    public final void onClick(View v) {
        TempAlarmSettingActivity tempAlarmSettingActivity = this.activity;
        List<String> list = this.minValues;
        List<String> list2 = this.hourValues;
        List<String> list3 = this.secondMinValues;
        Ref.ObjectRef<Integer> objectRef = this.hourPosition;
        Ref.ObjectRef<Integer> objectRef2 = this.minPosition;
        int i = TempAlarmSettingActivity.defaultValue;
        Intrinsics.checkNotNullParameter(tempAlarmSettingActivity, "this$0");
        Intrinsics.checkNotNullParameter(list, "$minValue");
        Intrinsics.checkNotNullParameter(list2, "$hourValue");
        Intrinsics.checkNotNullParameter(list3, "$minValue2");
        Intrinsics.checkNotNullParameter(objectRef, "$hourPosition");
        Intrinsics.checkNotNullParameter(objectRef2, "$minPosition");

        String title = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.high_temperature_remind, "getContext().resources.getString(id)");
        Integer hour = objectRef.element;
        Intrinsics.checkNotNullExpressionValue(hour, "hourPosition");
        int intValue = hour.intValue();
        Integer minute = objectRef2.element;
        Intrinsics.checkNotNullExpressionValue(minute, "minPosition");
        // The final 0 sets this call apart from the low-temperature handler, which passes 1.
        tempAlarmSettingActivity.showPicker(title, list, list2, list3, intValue, minute.intValue(), 0);
    }
}
