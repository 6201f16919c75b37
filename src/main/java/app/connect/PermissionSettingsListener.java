/*
 * Handles the buttons of the permission dialog. Cancel dismisses it and finishes the connect
 * activity. OK opens this app's system settings page and dismisses the dialog, keeping the
 * activity open.
 */
package app.connect;

import android.content.Intent;
import android.net.Uri;

import app.util.DeviceUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PermissionSettingsListener implements CommonDialog.OnClickBottomListener {
    public final Ref.ObjectRef<CommonDialog> dialogRef;
    public final ConnectActivity activity;

    public PermissionSettingsListener(Ref.ObjectRef<CommonDialog> dialogRef, ConnectActivity connectActivity) {
        this.dialogRef = dialogRef;
        this.activity = connectActivity;
    }

    @Override
    public void onCancelClick() {
        this.dialogRef.element.dismiss();
        this.activity.finish();
    }

    @Override
    public void onOkClick() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings page is chosen by a package URI: "package:" followed by the app's package
        // name.
        intent.setData(Uri.parse(Intrinsics.stringPlus("package:", DeviceUtils.getAppPackageName(AppApplciation.Companion.getAppContext()))));
        this.activity.startActivity(intent);
        // The activity is not finished here, so it is still in place when the user returns from
        // settings.
        this.dialogRef.element.dismiss();
    }
}
