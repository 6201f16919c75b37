/*
 * Saves the blood pressure chosen in the grade dialog. On click it closes the dialog, writes the
 * activity's current sbp and dbp onto the user as "sbp/dbp", logs both values, saves the user
 * through DeviceDataManager and calls onBloodPressureChanged. It reads no input of its own, so the
 * values saved are whatever the activity holds when pressed.
 */
package app.ecg.calibration;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.ble2.DeviceDataManager;
import app.util.AppLogger;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SaveBloodPressureListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final CalibrationActivity activity;

    public SaveBloodPressureListener(AlertDialog alertDialog, CalibrationActivity calibrationActivity) {
        this.dialog = alertDialog;
        this.activity = calibrationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatDialog appCompatDialog = this.dialog;
        CalibrationActivity calibrationActivity = this.activity;
        int i = CalibrationActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(appCompatDialog, "$dialog");
        Intrinsics.checkNotNullParameter(calibrationActivity, "this$0");
        appCompatDialog.dismiss();
        // For example, after grade 3 is checked this stores "120/80".
        calibrationActivity.user.setBloodPressure(calibrationActivity.sbp + "/" + calibrationActivity.dbp);
        AppLogger.debug(CommonHelpers.newBuilderWithString("sbp ").append(calibrationActivity.sbp).append(" dbp").append(calibrationActivity.dbp).toString());
        AppLogger.debug("user " + calibrationActivity.user + " ");
        // Saving comes before the activity callback, so onBloodPressureChanged runs after
        // saveUserInfo has the updated user.
        DeviceDataManager.Companion.getInstance().saveUserInfo(calibrationActivity.user);
        calibrationActivity.onBloodPressureChanged();
    }
}
