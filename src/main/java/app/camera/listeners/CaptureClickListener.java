/*
 * A click handler that forwards each tap to the activity's takePhoto, the same call HideNumberTask
 * makes when the countdown ends.
 */
package app.camera.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.camera.CameraActivity;

/**
 * The clicked view is ignored.
 */
public final class CaptureClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public CaptureClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraActivity activity = this.activity;
        activity.takePhoto();
    }
}
