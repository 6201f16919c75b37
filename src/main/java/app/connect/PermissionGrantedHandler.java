package app.connect;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.service.BleService;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import r.t.c.Intrinsics;

/**
 * After the permission request, starts the BLE service if phone state was granted and scans only
 * when everything was granted.
 */
public final class PermissionGrantedHandler implements c.v.a.a.b {
    public final ConnectActivity activity;

    public PermissionGrantedHandler(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override
    public final void a(boolean allGranted, List grantedList, List deniedList) {
        AppLogger.Logger logger;
        String str;
        ConnectActivity this$0 = this.activity;
        int i = ConnectActivity.classInitTrigger;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        Iterator it = grantedList.iterator();
        while (it.hasNext()) {
            // Each granted phone state entry starts the service again, so a duplicate starts it
            // twice.
            if (Intrinsics.areEqual((Object) (String) it.next(), (Object) "android.permission.READ_PHONE_STATE")) {
                AppLogger.logger.debug("Permission", "READ_PHONE_STATE are granted");
                BleService.Companion companion = BleService.Companion;
                Objects.requireNonNull(companion);
                BleService.serviceDelegate.getValue(companion, BleService.Companion.$$delegatedProperties[0]).start();
            }
        }
        // A partial grant is only logged; no scan is started.
        if (allGranted) {
            this$0.scanAfterDelay(1);
            logger = AppLogger.logger;
            str = "All permissions are granted";
        } else {
            logger = AppLogger.logger;
            str = Intrinsics.stringPlus("These permissions are denied: ", deniedList);
        }
        logger.debug("Permission", str);
    }
}
