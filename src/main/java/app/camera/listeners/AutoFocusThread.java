/*
 * A background thread that waits 100 ms and then asks the activity's current camera to autofocus.
 * It passes the outcome to a FocusResultCallback bound to the same activity.
 */
package app.camera.listeners;

import android.hardware.Camera;

import com.tellatra.baoswatch.function.camera.CameraActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AutoFocusThread extends Thread {
    public final CameraActivity activity;

    public AutoFocusThread(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The camera is read after the sleep, so a camera released or swapped in the meantime is
        // seen here; null means there is nothing to focus.
        Camera camera = this.activity.camera;
        if (camera == null) {
            return;
        }
        Intrinsics.checkNotNull(camera);
        camera.autoFocus(new FocusResultCallback(this.activity));
    }
}
