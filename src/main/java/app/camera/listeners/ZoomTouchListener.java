/*
 * A touch listener that records the tap position and drives pinch zoom, keeping all its state in
 * activity fields: touchX/touchY, touchMode, startDistance and zoom. When a second finger goes
 * down, it stores the finger spacing, and if the spacing is over 10 it sets touchMode to 2. While
 * touchMode is 2, move events turn the change in spacing into a zoom step applied to the camera.
 * Every path returns false, so the event is not consumed and the view's own click handling still
 * receives it.
 */
package app.camera.listeners;

import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tellatra.baoswatch.function.camera.CameraActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomTouchListener implements View.OnTouchListener {

    public final CameraActivity activity;

    public ZoomTouchListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraActivity activity = this.activity;
        // Masking with 0xff drops the pointer-index bits and leaves the action: 0 down, 1 up, 2
        // move, 5 pointer down, 6 pointer up.
        int action = motionEvent.getAction() & 0xff;
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // Pinch zoom only while two fingers are down
                    int touchMode = activity.touchMode;
                    // Only touchMode 2 gets past this test.
                    if (touchMode == 1 || touchMode != 2) {
                        return false;
                    }
                    // A spacing of 10 or less does nothing.
                    float distance = activity.spacing(motionEvent);
                    if (distance > 10.0F) {
                        float startDistance = activity.startDistance;
                        // The change is measured relative to the pinch start: a start of 200 and a
                        // current spacing of 300 give 0.5.
                        float scale = (distance - startDistance) / startDistance;
                        // Growth is truncated and shrinking is multiplied by ten: 0.5 gives step
                        // 0, 1.5 gives 1, and -0.25 gives -2. startDistance is not updated on
                        // moves, so each move event adds another step measured against the same
                        // start.
                        int zoomStep = (int) (scale < 0.0F ? scale * 10 : scale);
                        try {
                            Camera camera = activity.camera;
                            Intrinsics.checkNotNull(camera);
                            Camera.Parameters parameters = camera.getParameters();
                            Log.d("Camera",
                                    Intrinsics.stringPlus("Is support Zoom ", Boolean.valueOf(parameters.isZoomSupported())));
                            if (!parameters.isZoomSupported()) {
                                return false;
                            }
                            // The result is clamped to 0..getMaxZoom(): a zoom of 29 plus a step
                            // of 3 with a maximum of 30 stores 30.
                            int zoom = activity.zoom + zoomStep;
                            activity.zoom = zoom;
                            if (zoom < 0) {
                                activity.zoom = 0;
                            } else if (zoom > parameters.getMaxZoom()) {
                                activity.zoom = parameters.getMaxZoom();
                            }
                            // Without smooth zoom, the value is set through the parameters;
                            // otherwise startSmoothZoom animates toward it.
                            if (!parameters.isSmoothZoomSupported()) {
                                parameters.setZoom(activity.zoom);
                                Camera cameraToUpdate = activity.camera;
                                Intrinsics.checkNotNull(cameraToUpdate);
                                cameraToUpdate.setParameters(parameters);
                                return false;
                            }
                            Camera smoothZoomCamera = activity.camera;
                            Intrinsics.checkNotNull(smoothZoomCamera);
                            smoothZoomCamera.startSmoothZoom(activity.zoom);
                            return false;
                        } catch (Exception e) {
                            // A null camera throws in checkNotNull and ends up here.
                            e.printStackTrace();
                            return false;
                        }
                    }
                    return false;
                }
                if (action == 5) {
                    // startDistance is the divisor used above; it is recorded on every
                    // second-finger down, even when the spacing is too small to enter zoom mode.
                    activity.startDistance = activity.spacing(motionEvent);
                    if (activity.spacing(motionEvent) > 10.0F) {
                        activity.touchMode = 2;
                    }
                    return false;
                }
                if (action != 6) {
                    return false;
                }
            }
        } else {
            // ACTION_DOWN saves the point that TapFocusClickListener focuses on, then falls
            // through to reset touchMode.
            activity.touchX = motionEvent.getX();
            activity.touchY = motionEvent.getY();
        }
        // Reached by down, up and pointer up (actions 0, 1 and 6), which end any pinch.
        activity.touchMode = 1;
        return false;
    }
}
