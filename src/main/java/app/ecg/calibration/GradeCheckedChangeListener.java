/*
 * Maps each radio button in the grade group to a preset systolic and diastolic pair and writes
 * them into the calibration activity's sbp and dbp. Nothing is saved here;
 * SaveBloodPressureListener later reads these fields when the positive button is pressed.
 */
package app.ecg.calibration;

import android.widget.RadioGroup;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.ecg.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GradeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final CalibrationActivity activity;

    public GradeCheckedChangeListener(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        CalibrationActivity calibrationActivity = this.activity;
        int flag = CalibrationActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(calibrationActivity, "this$0");
        // Preset systolic / diastolic values for each grade
        int dbp = 80;
        // Grades 1 to 3 break out of the switch and share the final assignment. Grade 1 gives
        // 90/70, grade 2 gives 100/80 and grade 3 gives 120/80, using the default of 80. Grades 4
        // and 5 set dbp directly and return, giving 130/90 and 140/100.
        switch (i) {
            case R.id.rbtn_grade1:
                calibrationActivity.sbp = 90;
                dbp = 70;
                break;
            case R.id.rbtn_grade2:
                calibrationActivity.sbp = 100;
                break;
            case R.id.rbtn_grade3:
                calibrationActivity.sbp = 120;
                break;
            case R.id.rbtn_grade4:
                calibrationActivity.sbp = 130;
                calibrationActivity.dbp = 90;
                return;
            case R.id.rbtn_grade5:
                calibrationActivity.sbp = 140;
                calibrationActivity.dbp = 100;
                return;
            // An unknown id returns before the final assignment, so sbp and dbp keep their earlier
            // values.
            default:
                return;
        }
        // Reached only by the three cases that break.
        calibrationActivity.dbp = dbp;
    }
}
