/*
 * Click handler that works out how many reminders the current setup allows. It passes the current
 * list size and that limit to the fragment's checkRemindCapacity.
 */
package app.remind;

import android.view.View;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.function.main.remind.RemindFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RemindCountClickListener implements View.OnClickListener {
    public final RemindFragment this$0;

    public RemindCountClickListener(RemindFragment $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onClick(View v) {
        RemindFragment fragment = this.this$0;
        int size;
        int limit;
        // The package check comes first, so that one package gets limit 1 whatever device type is
        // reported.
        if (Intrinsics.areEqual("com.tellatra.pigLollipop", fragment.appPackage)) {
            size = fragment.getRemindAdapter().getData().size();
            limit = 1;
        } else {
            String deviceType = DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType();
            // DEVICE_ZH, DEVICE_CRP and DEVICE_UET get 3, all other devices 5
            if (deviceType != null
                    && (deviceType.equals("DEVICE_ZH") || deviceType.equals("DEVICE_CRP") || deviceType.equals("DEVICE_UET"))) {
                size = fragment.getRemindAdapter().getData().size();
                limit = 3;
            } else {
                size = fragment.getRemindAdapter().getData().size();
                limit = 5;
            }
        }
        // Example: with 3 reminders on a DEVICE_CRP device the call is checkRemindCapacity(3, 3).
        // A null device type falls through to the limit of 5.
        fragment.checkRemindCapacity(size, limit);
    }
}
