/*
 * Closes the pointer adjustment screen when its confirm control is clicked. For one device type,
 * it first tells the watch that the adjustment is affirmed and then complete. In mode 1 it also
 * clears the tracked activities and returns to the main screen.
 */
package app.ui.pointer;

import android.view.View;

import app.ble.AppManager;
import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.pointer.PointerActivity;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class PointerAdjustClickListener implements View.OnClickListener {
    public final int mode;
    public final PointerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        PointerActivity pointerActivity = this.activity;
        int defaultPointerType = PointerActivity.defaultPointerType;
        Intrinsics.checkNotNullParameter(pointerActivity, "this$0");
        // The device type is compared as an exact string. Other devices get no watch commands, but
        // the screen still closes.
        if (Intrinsics.areEqual("DEVICE_OPLAYER", DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType())) {
            WatchManager.Companion companion = WatchManager.Companion;
            // Affirm is sent before complete, and each one is stamped with its own current time.
            companion.getInstance().sendPointerAdjustAffirm(new Date());
            companion.getInstance().sendPointerAdjustComplete(new Date());
        }
        // Mode 1 closes every tracked screen through AppManager and opens MainActivity before this
        // screen finishes; any other mode just finishes.
        if (mode == 1) {
            AppManager.Companion.getInstance().closeAll();
            pointerActivity.openActivity(MainActivity.class);
        }
        pointerActivity.finish();
    }

    /**
     * mode is fixed for each listener instance when it is created.
     */
    public PointerAdjustClickListener(int mode, PointerActivity pointerActivity) {
        this.mode = mode;
        this.activity = pointerActivity;
    }
}
