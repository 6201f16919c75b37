/*
 * Sends one small clockwise calibration step for the currently selected hand to the watch. It does
 * this only when the connected device has the device type checked here; for any other device the
 * click does nothing.
 */
package app.ui.pointer;

import android.view.View;

import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;
import app.util.RotationDirection;
import app.util.SizeKind;

import com.tellatra.baoswatch.function.pointer.PointerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PointerClockwiseClickListener implements View.OnClickListener {
    public final PointerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PointerActivity pointerActivity = this.activity;
        int defaultPointerType = PointerActivity.defaultPointerType;
        Intrinsics.checkNotNullParameter(pointerActivity, "this$0");
        RotationDirection rotationDirection = RotationDirection.Clockwise;
        SizeKind sizeKind = SizeKind.Small;
        if (Intrinsics.areEqual("DEVICE_OPLAYER", DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType())) {
            // The hand is sent as the ordinal of pointerType. Reordering the TimeUnit2 constants
            // would change the value the watch receives.
            WatchManager.Companion.getInstance().sendPointerCalibration(pointerActivity.pointerType.ordinal(), rotationDirection, sizeKind);
        }
    }

    public PointerClockwiseClickListener(PointerActivity pointerActivity) {
        this.activity = pointerActivity;
    }
}
