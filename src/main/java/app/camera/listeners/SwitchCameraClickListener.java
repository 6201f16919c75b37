/*
 * A click handler that switches to the next camera. It releases the current camera, advances
 * cameraPosition cyclically, opens the new camera and restarts the preview on the existing
 * surface.
 */
package app.camera.listeners;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.tellatra.baoswatch.function.camera.CameraActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchCameraClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public SwitchCameraClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraActivity activity = this.activity;
        activity.releaseCamera();
        // The index wraps around: with 2 cameras, position 1 becomes (1+1)%2 = 0.
        int cameraId = activity.cameraPosition = (activity.cameraPosition + 1) % Camera.getNumberOfCameras();
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            // camera stays null when it cannot be opened
        }
        // A failed open stores null in activity.camera; AutoFocusThread and
        // FlashToggleClickListener check for null before using it.
        activity.camera = camera;
        SurfaceHolder surfaceHolder = activity.surfaceHolder;
        // Without a surface holder, the camera is opened but no preview starts.
        if (surfaceHolder != null) {
            Intrinsics.checkNotNull(surfaceHolder);
            activity.startPreview(camera, surfaceHolder);
        }
    }
}
