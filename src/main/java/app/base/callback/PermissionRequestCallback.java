/*
 * Runs when a PermissionX request leaves permissions that must be granted from system settings. It
 * checks the denied list against the Bluetooth and location permissions this app needs and, on the
 * first match, shows one reminder CommonDialog. The dialog's text names the permission groups to
 * enable, and its OK button, through AppSettingsDialogListener, opens this app's settings page. If
 * none of the checked permissions was denied, nothing is shown.
 */
package app.base.callback;

import android.os.Build;

import app.util.ScreenshotUtils;

import com.permissionx.guolindev.request.ForwardScope;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;

public final class PermissionRequestCallback implements com.permissionx.guolindev.callback.ForwardToSettingsCallback {
    public final BaseActivity activity;

    public PermissionRequestCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onForwardToSettings(ForwardScope scope, List deniedList) {
        BaseActivity act = this.activity;
        Intrinsics.checkNotNullParameter(act, "this$0");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        // On API 31 (Android 12) and above, the Bluetooth connect and scan permissions are checked
        // besides the two location ones. Below that level, only the location permissions are
        // checked.
        for (Object obj : Build.VERSION.SDK_INT >= 31 ? kotlin.collections.ArraysKt.asList(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}) : kotlin.collections.ArraysKt.asList(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
            String permission = (String) obj;
            // The method returns after the first denied match, so a single dialog covers every
            // missing permission rather than one dialog per permission.
            if (deniedList.contains(permission)) {
                String title = ScreenshotUtils.instance.getString(R.string.reminder);
                StringBuilder builder;
                // Example message on API 31+: the description, then "\n1." with the nearby-devices
                // title, then "\n2." with the location title. Below 31 it is the description, then
                // "\n1." with the location title.
                if (Build.VERSION.SDK_INT >= 31) {
                    builder = new StringBuilder();
                    builder.append(ScreenshotUtils.instance.getString(R.string.request_ble_permission_description));
                    builder.append("\n1.");
                    builder.append(ScreenshotUtils.instance.getString(R.string.permission_nearby_devices_title));
                    builder.append("\n2.");
                } else {
                    builder = new StringBuilder();
                    builder.append(ScreenshotUtils.instance.getString(R.string.request_ble_permission_description));
                    builder.append("\n1.");
                }
                builder.append(ScreenshotUtils.instance.getString(R.string.location_permission_title));
                String message = builder.toString();
                // The holder gives AppSettingsDialogListener the same dialog to dismiss. Its
                // element is set before show(), so a button click never finds the holder empty.
                Ref.ObjectRef dialogRef = new Ref.ObjectRef<>();
                CommonDialog dialog = new CommonDialog(act).setTitle(title).setMessage(message).setNegtive(ScreenshotUtils.instance.getString(R.string.picture_cancel)).setPositive(ScreenshotUtils.instance.getString(R.string.ok));
                dialogRef.element = dialog;
                dialog.setOnClickBottomListener(new AppSettingsDialogListener(dialogRef, act));
                ((CommonDialog) dialogRef.element).show();
                return;
            }
        }
    }
}
