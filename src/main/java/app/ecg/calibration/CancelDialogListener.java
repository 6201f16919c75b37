/*
 * Closes the dialog it was built with when clicked, and does nothing else. Any sbp and dbp already
 * written into the activity by a grade choice stay there without being saved.
 */
package app.ecg.calibration;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatDialog appCompatDialog = this.dialog;
        int i = CalibrationActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(appCompatDialog, "$dialog");
        // The dialog is held from construction, so the listener closes that exact dialog instance.
        appCompatDialog.dismiss();
    }
}
