/*
 * Handles the two bottom buttons of a CommonDialog: OK opens the system app-details settings page
 * for this app, and Cancel only closes the dialog. The dialog is reached through a Ref.ObjectRef
 * holder, so the listener can be attached before the holder is filled, but element must be set
 * before either button is clicked.
 */
package app.base.callback;

import android.content.Intent;
import android.net.Uri;

import app.util.DeviceUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AppSettingsDialogListener implements CommonDialog.OnClickBottomListener {
    public final Ref.ObjectRef<CommonDialog> dialogRef;
    public final BaseActivity activity;

    public AppSettingsDialogListener(Ref.ObjectRef<CommonDialog> dialogRef, BaseActivity activity) {
        this.dialogRef = dialogRef;
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:<name>" URI, which tells the app-details settings screen which app to
        // show.
        intent.setData(Uri.parse(Intrinsics.stringPlus("package:", DeviceUtils.getAppPackageName(AppApplciation.getAppContext()))));
        this.activity.startActivity(intent);
        this.dialogRef.element.dismiss();
    }

    @Override
    public void onCancelClick() {
        this.dialogRef.element.dismiss();
    }
}
