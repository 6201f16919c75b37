/*
 * Routes a tapped permission row to the matching request on the settings screen. The special cases
 * are tried in order and the first match wins. Anything unmatched is requested through
 * RxPermissions, with each result going to PermissionResultConsumer2 and errors and completion
 * going to the shared logging callbacks.
 */
package app.diagnostics;

import android.Manifest;
import android.annotation.SuppressLint;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsSettingActivity;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsSettingAdapter;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 按权限类型处理条目点击
 */
public final class PermissionItemSelectionListener implements DiagnosticsSettingAdapter.OnPermissionClickListener {
    public final DiagnosticsSettingActivity activity;

    public PermissionItemSelectionListener(DiagnosticsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPermissionClick(String item) {
        // Only this check is an exact match; the checks below pass when the item merely contains
        // the permission string, compared case-sensitively because the last argument is false.
        if (item.equals("android.permission.BLUETOOTH")) {
            activity.enableBluetooth();
        } else if (kotlin.text.StringsKt.contains(item, "android.permission.ACCESS_NOTIFICATION_POLICY", false)) {
            activity.requestNotificationPolicyAccess();
        } else if (kotlin.text.StringsKt.contains(item, "android.permission-group.LOCATION", false)) {
            activity.requestLocationService();
        } else if (kotlin.text.StringsKt.contains(item, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, false)) {
            activity.requestIgnoreBatteryOptimizations();
        } else if (kotlin.text.StringsKt.contains(item, Manifest.permission.READ_CALENDAR, false)) {//读日历
            AppLogger.log("输出读日历");
            activity.requestAppPermissions(new String[]{Manifest.permission.READ_CALENDAR});
        } else if (kotlin.text.StringsKt.contains(item, Manifest.permission.WRITE_CALENDAR, false)) {//写日历
            activity.requestAppPermissions(new String[]{Manifest.permission.WRITE_CALENDAR});
        } else {
            // requestEach reports each permission result separately; the returned subscription is
            // not kept, so it cannot be disposed from here.
            new RxPermissions(activity)
                    .requestEach(item)
                    .subscribe(
                            new PermissionResultConsumer2(activity),
                            PermissionErrorConsumer.INSTANCE,
                            PermissionCheckCompleteAction.INSTANCE
                    );
        }
    }
}
