/*
 * Applies blood pressure typed into two text fields. On click it closes the dialog. If both fields
 * hold text, it parses them into the activity's sbp and dbp, stores them on the user as "sbp/dbp",
 * saves the user through DeviceDataManager and tells the activity to refresh. If either field is
 * empty it shows only a toast.
 */
package app.ecg.calibration;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.ecg.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmBloodPressureListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final EditText sbpInput;
    public final EditText dbpInput;
    public final CalibrationActivity activity;

    public ConfirmBloodPressureListener(AlertDialog alertDialog, EditText sbpEditText, EditText dbpEditText, CalibrationActivity calibrationActivity) {
        this.dialog = alertDialog;
        this.sbpInput = sbpEditText;
        this.dbpInput = dbpEditText;
        this.activity = calibrationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatDialog appCompatDialog = this.dialog;
        EditText sbpEditText = this.sbpInput;
        EditText dbpEditText = this.dbpInput;
        CalibrationActivity calibrationActivity = this.activity;
        int i = CalibrationActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(appCompatDialog, "$dialog");
        Intrinsics.checkNotNullParameter(sbpEditText, "$et_sbp");
        Intrinsics.checkNotNullParameter(dbpEditText, "$et_dbp");
        Intrinsics.checkNotNullParameter(calibrationActivity, "this$0");
        // The dialog closes before the fields are checked, so an empty field still leaves it
        // closed and the user must open it again to retry.
        appCompatDialog.dismiss();
        CharSequence sbpText = sbpEditText.getText();
        // A null or zero-length systolic text skips straight to the toast, and the diastolic field
        // is not read.
        if (sbpText != null && sbpText.length() != 0) {
            CharSequence dbpText = dbpEditText.getText();
            if (dbpText != null && dbpText.length() != 0) {
                // The activity fields are set first because the string built below is made from
                // them rather than from the raw text.
                calibrationActivity.sbp = Integer.parseInt(sbpEditText.getText().toString());
                calibrationActivity.dbp = Integer.parseInt(dbpEditText.getText().toString());
                // For example, inputs 120 and 80 store "120/80".
                calibrationActivity.user.setBloodPressure(calibrationActivity.sbp + "/" + calibrationActivity.dbp);
                // The user is saved before onBloodPressureChanged is called, so the callback runs
                // after saveUserInfo has received the new value.
                DeviceDataManager.Companion.getInstance().saveUserInfo(calibrationActivity.user);
                calibrationActivity.onBloodPressureChanged();
                return;
            }
        }
        // Either field is empty
        calibrationActivity.showToast(R.string.cant_null);
    }
}
