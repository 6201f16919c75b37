/*
 * Handles the outcome of the permission request. BleService is told when READ_PHONE_STATE is among
 * the granted permissions. A device scan is scheduled only when every requested permission was
 * granted, and the result is logged either way.
 */
package app.connect;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.service.BleService;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionGrantedHandler implements com.permissionx.guolindev.callback.RequestCallback {
    public final ConnectActivity activity;

    public PermissionGrantedHandler(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void onResult(boolean allGranted, List grantedList, List deniedList) {
        String str;
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        Iterator it = grantedList.iterator();
        while (it.hasNext()) {
            // Each granted entry is checked, so the service hook runs even when other permissions
            // were denied.
            if (Intrinsics.areEqual((Object) (String) it.next(), (Object) "android.permission.READ_PHONE_STATE")) {
                AppLogger.debug("Permission", "READ_PHONE_STATE are granted");
                BleService service = BleService.getInstance();
                // When getInstance returns null, the grant is not passed on anywhere else.
                if (service != null) {
                    service.onPhoneStatePermissionGranted();
                }
            }
        }
        // A partial grant starts no scan; only the denied list is logged.
        if (allGranted) {
            this$0.scanAfterDelay(1);
            str = "All permissions are granted";
        } else {
            str = Intrinsics.stringPlus("These permissions are denied: ", deniedList);
        }
        AppLogger.debug("Permission", str);
    }
}
