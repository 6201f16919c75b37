/*
 * Builds and shows the blood-pressure grade dialog when its view is clicked, and wires three
 * listeners into the inflated layout. The radio group passes each checked grade to
 * GradeCheckedChangeListener, which writes preset values into the activity. The negative button
 * only closes the dialog. The positive button gets both the dialog and the activity through
 * SaveBloodPressureListener, which saves whatever sbp and dbp the activity holds at that moment.
 */
package app.ecg.calibration;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.ecg.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CalibrationDialogListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public CalibrationDialogListener(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CalibrationActivity calibrationActivity = this.activity;
        int i = CalibrationActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(calibrationActivity, "this$0");
        AlertDialog dialog = new AlertDialog.Builder(calibrationActivity).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        // The view is inflated without a parent and is attached only by setView below, which has
        // to run before show for the layout to appear in the dialog.
        View dialogView = LayoutInflater.from(calibrationActivity).inflate(R.layout.dialog_caliration_grade, null);
        ((RadioGroup) dialogView.findViewById(R.id.rg_grade)).setOnCheckedChangeListener(new GradeCheckedChangeListener(calibrationActivity));
        dialogView.findViewById(R.id.negtive).setOnClickListener(new CancelDialogListener(dialog));
        // This listener shares the calibration activity with the grade listener, so a save reads
        // whatever the latest checked grade wrote.
        dialogView.findViewById(R.id.positive).setOnClickListener(new SaveBloodPressureListener(dialog, calibrationActivity));
        dialog.setView(dialogView);
        dialog.show();
    }
}
