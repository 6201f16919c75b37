package app.base.callback;

import android.os.Build;

import app.util.ScreenshotUtils;

import c.v.a.c.k_2;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import java.util.List;

import r.t.c.Intrinsics;
import r.t.c.v_2;
import r.x.KProperty;

/**
 * Shows one reminder dialog when the Bluetooth or location permissions this app needs were denied,
 * with a button leading to the app details settings.
 */
public final class PermissionRequestCallback implements c.v.a.a.a {
    public final BaseActivity activity;

    public PermissionRequestCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(k_2 scope, List deniedList) {
        BaseActivity act = this.activity;
        KProperty<Object>[] delegatedProperties = BaseActivity.delegatedProperties;
        Intrinsics.e(act, "this$0");
        Intrinsics.e(scope, "scope");
        Intrinsics.e(deniedList, "deniedList");
        // On API 31 and above the Bluetooth connect and scan permissions are checked as well as
        // location; below that only the two location permissions are checked.
        for (Object obj : Build.VERSION.SDK_INT >= 31 ? r.p.e.b(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}) : r.p.e.b(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
            String permission = (String) obj;
            // The first denied permission found is enough: one dialog is shown and the method
            // returns, so the dialog never appears twice per callback.
            if (deniedList.contains(permission)) {
                String title = ScreenshotUtils.instance.getString2(R.string.reminder);
                StringBuilder builder;
                // The numbered list must match the permissions checked above: two items on API 31
                // and above, only location below.
                if (Build.VERSION.SDK_INT >= 31) {
                    builder = new StringBuilder();
                    builder.append(ScreenshotUtils.instance.getString2(R.string.request_ble_permission_description));
                    builder.append("\n1.");
                    builder.append(ScreenshotUtils.instance.getString2(R.string.permission_nearby_devices_title));
                    builder.append("\n2.");
                } else {
                    builder = new StringBuilder();
                    builder.append(ScreenshotUtils.instance.getString2(R.string.request_ble_permission_description));
                    builder.append("\n1.");
                }
                builder.append(ScreenshotUtils.instance.getString2(R.string.location_permission_title));
                String message = builder.toString();
                // The dialog is put in a holder before the listener is set, so the listener can
                // dismiss the same dialog it was attached to.
                v_2 dialogRef = new v_2<>();
                CommonDialog dialog = j.a.a.b.g.h.a1(act, act, title, message).setNegtive(ScreenshotUtils.instance.getString2(R.string.picture_cancel)).setPositive(ScreenshotUtils.instance.getString2(R.string.ok));
                dialogRef.element = dialog;
                dialog.setOnClickBottomListener(new AppSettingsDialogListener(dialogRef, act));
                ((CommonDialog) dialogRef.element).show();
                return;
            }
        }
    }
}
