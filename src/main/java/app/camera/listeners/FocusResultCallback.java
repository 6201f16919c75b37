/*
 * An autofocus callback that reports only successful focus to the activity's onFocusSuccess,
 * passing along the camera that focused.
 */
package app.camera.listeners;

import android.hardware.Camera;

import com.tellatra.baoswatch.function.camera.CameraActivity;

public final class FocusResultCallback implements Camera.AutoFocusCallback {
    public final CameraActivity activity;

    public FocusResultCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.hardware.Camera.AutoFocusCallback
    public final void onAutoFocus(boolean success, Camera camera) {
        CameraActivity activity = this.activity;
        // A failed focus is dropped silently; nothing here retries it or tells the activity.
        if (success) {
            activity.onFocusSuccess(camera);
        }
    }
}
