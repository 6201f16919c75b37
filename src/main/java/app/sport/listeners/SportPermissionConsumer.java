/*
 * Handles each permission result from an RxPermissions request on the start-sport fragment. A
 * granted fine-location permission opens the GPS sport screen with the fragment's current model as
 * the "model" extra. Any other granted permission is only logged. A denied permission is logged
 * with one of two fixed messages, chosen by whether the system would still show a rationale.
 */
package app.sport.listeners;

import android.content.Intent;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SportPermissionConsumer implements io.reactivex.functions.Consumer<com.tbruyelle.rxpermissions2.Permission> {
    public final StartSportFragment this$0;

    public SportPermissionConsumer(StartSportFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void accept(com.tbruyelle.rxpermissions2.Permission permission) {
        StartSportFragment fragment = this.this$0;
        Boolean granted;
        if (permission == null) {
            granted = null;
        } else {
            granted = permission.granted;
        }
        // A null permission makes this check throw before any handling.
        Intrinsics.checkNotNull(granted);
        if (granted) {
            AppLogger.log(Intrinsics.stringPlus("\u7528\u6237\u5df2\u7ecf\u540c\u610f\u8be5\u6743\u9650:", permission.name));
            // Only fine location starts the GPS screen. Other permissions granted in the same
            // request are only logged.
            if (Intrinsics.areEqual("android.permission.ACCESS_FINE_LOCATION", permission.name)) {
                Intent intent = new Intent(fragment.getActivity(), GpsSportActivity.class);
                intent.putExtra("model", fragment.getCurrentModel());
                fragment.startActivity(intent);
            }
        } else {
            String name;
            String message;
            // A rationale flag of true means the user denied without choosing never ask again, so
            // a later request can still show the dialog.
            if (permission.shouldShowRequestPermissionRationale) {
                name = permission.name;
                message = "\u7528\u6237\u62d2\u7edd\u4e86\u8be5\u6743\u9650\uff0c\u6ca1\u6709\u9009\u4e2d\u300e\u4e0d\u518d\u8be2\u95ee\u300f  ";
            } else {
                name = permission.name;
                message = "\u7528\u6237\u62d2\u7edd\u4e86\u8be5\u6743\u9650\uff0c\u5e76\u4e14\u9009\u4e2d\u300e\u4e0d\u518d\u8be2\u95ee\u300f";
            }
            AppLogger.log(Intrinsics.stringPlus(message, name));
        }
    }
}
