/*
 * A Runnable that hides the tap-to-focus indicator. TapFocusClickListener posts it on the activity
 * handler 700 ms after showing the indicator.
 */
package app.camera.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.camera.CameraActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HideFocusRunnable implements Runnable {

    public final CameraActivity activity;

    public HideFocusRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppCompatActivity activity = this.activity;
        View view = activity.findViewById(ResourceIds.focus_index);
        Intrinsics.checkNotNull(view);
        // 4 is View.INVISIBLE: the view is hidden but still takes up layout space, so the margins
        // set on tap stay in place.
        view.setVisibility(4);
    }
}
