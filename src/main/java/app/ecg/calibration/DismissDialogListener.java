/*
 * Closes the dialog it was built with when clicked, and does nothing more. No state is touched and
 * nothing is saved, so it suits any button whose only job is to close its own dialog.
 */
package app.ecg.calibration;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatDialog alertDialog = this.dialog;
        int i = CalibrationActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        // The held dialog is captured at construction, so each listener instance is bound to one
        // dialog.
        alertDialog.dismiss();
    }
}
