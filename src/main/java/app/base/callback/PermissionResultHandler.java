/*
 * Shared, stateless result callback for PermissionX requests. It logs which permissions were
 * granted or denied. When READ_PHONE_STATE is among the granted ones, it tells the running
 * BleService through onPhoneStatePermissionGranted.
 */
package app.base.callback;

import app.util.AppLogger;

import com.permissionx.guolindev.callback.RequestCallback;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.service.BleService;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class PermissionResultHandler implements RequestCallback {
    public static final PermissionResultHandler INSTANCE = new PermissionResultHandler();

    @Override
    public final void onResult(boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        Iterator it = grantedList.iterator();
        while (it.hasNext()) {
            // Every granted entry is compared. BleService.getInstance() may return null, and in
            // that case the grant is only logged.
            if (Intrinsics.areEqual((String) it.next(), "android.permission.READ_PHONE_STATE")) {
                AppLogger.log("Permission", "READ_PHONE_STATE are granted");
                BleService service = BleService.getInstance();
                if (service != null) {
                    service.onPhoneStatePermissionGranted();
                }
            }
        }
        // allGranted picks the summary log line. The denied list is printed through its toString,
        // for example "These permissions are denied: [android.permission.CAMERA]".
        if (allGranted) {
            AppLogger.log("Permission", "All permissions are granted");
        } else {
            AppLogger.log("Permission", Intrinsics.stringPlus("These permissions are denied: ", deniedList));
        }
    }
}
