package app.base.callback;

import app.util.AppLogger;

import c.v.a.a.RequestCallback;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.service.BleService;

import java.util.Iterator;
import java.util.List;

import r.t.c.Intrinsics;
import r.x.KProperty;

/**
 * Logs the result of a permission request and tells the BLE service when phone state access was
 * granted.
 */
public final class PermissionResultHandler implements RequestCallback {
    public static final PermissionResultHandler INSTANCE = new PermissionResultHandler();

    @Override
    public final void onResult(boolean allGranted, List grantedList, List deniedList) {
        KProperty<Object>[] delegatedProperties = BaseActivity.delegatedProperties;
        Intrinsics.e(grantedList, "grantedList");
        Intrinsics.e(deniedList, "deniedList");
        Iterator it = grantedList.iterator();
        // The whole granted list is scanned, so a duplicate phone state entry would notify the
        // service more than once.
        while (it.hasNext()) {
            if (Intrinsics.a((String) it.next(), "android.permission.READ_PHONE_STATE")) {
                AppLogger.logger.log("Permission", "READ_PHONE_STATE are granted");
                // Runs whether or not all permissions were granted; only the phone state grant
                // matters here.
                BleService.instanceDelegate.getValue(BleService.companion, BleService.Companion.delegatedProperties[0]).onPhoneStatePermissionGranted();
            }
        }
        if (allGranted) {
            AppLogger.logger.log("Permission", "All permissions are granted");
        } else {
            AppLogger.logger.log("Permission", Intrinsics.k("These permissions are denied: ", deniedList));
        }
    }
}
