/*
 * Runs when the permission library forwards denied permissions to the settings route. It logs the
 * denied list and shows a dialog naming the permissions the app needs, and
 * PermissionSettingsListener handles that dialog's buttons.
 */
package app.connect;

import android.os.Build;

import app.util.AppLogger;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PermissionDeniedHandler implements com.permissionx.guolindev.callback.ForwardToSettingsCallback {
    public final ConnectActivity activity;

    public PermissionDeniedHandler(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void onForwardToSettings(com.permissionx.guolindev.request.ForwardScope scope, List deniedList) {
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        AppLogger.info(Intrinsics.stringPlus("未申请的权限： ", deniedList));
        ConnectActivity connectActivity = this.activity;
        // From API 31, the message lists two numbered items after the description: nearby devices
        // first, then location. Below API 31 it lists only location, as item 1.
        CommonDialog createCommonDialog = new CommonDialog(connectActivity).setTitle(ScreenshotUtils.instance.getString(R.string.reminder)).setMessage(Build.VERSION.SDK_INT >= 31 ? ScreenshotUtils.instance.getString(R.string.request_ble_permission_description) + "\n1." + ScreenshotUtils.instance.getString(R.string.permission_nearby_devices_title) + "\n2." + ScreenshotUtils.instance.getString(R.string.location_permission_title) : ScreenshotUtils.instance.getString(R.string.request_ble_permission_description) + "\n1." + ScreenshotUtils.instance.getString(R.string.location_permission_title));
        // The dialog is held in an ObjectRef so that the listener can dismiss this same instance
        // later.
        Ref.ObjectRef dialogRef = new Ref.ObjectRef();
        dialogRef.element = createCommonDialog.setNegtive(ScreenshotUtils.instance.getString(R.string.picture_cancel)).setPositive(ScreenshotUtils.instance.getString(R.string.ok));
        ((CommonDialog) dialogRef.element).setOnClickBottomListener(new PermissionSettingsListener(dialogRef, connectActivity));
        ((CommonDialog) dialogRef.element).show();
    }
}
