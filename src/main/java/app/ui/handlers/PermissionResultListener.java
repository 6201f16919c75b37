/*
 * RxJava consumer that receives one Permission result at a time for a list of requested permission
 * names and logs a fixed message when the result for the last name in that list arrives.
 */
package app.ui.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultListener implements Consumer {
    public final String[] permissions;

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object t) {
        String[] $permissions = this.permissions;
        Permission p = (Permission) t;
        MainActivity.Companion companion = MainActivity.Companion;
        Intrinsics.checkNotNullParameter($permissions, "$permissions");
        // The rationale flag is read but not acted on.
        if (!(p == null ? null : Boolean.valueOf(p.granted)).booleanValue() && p.shouldShowRequestPermissionRationale) {
        }
        // The end is found by comparing names with the array's last element, so an empty array
        // throws ArrayIndexOutOfBoundsException here.
        if (Intrinsics.areEqual($permissions[$permissions.length - 1], p.name)) {
            AppLogger.log("\u7533\u8bf7\u6743\u9650\u7ed3\u675f");
        }
    }

    public PermissionResultListener(String[] strArr) {
        this.permissions = strArr;
    }
}
