/*
 * A picture callback that starts a new PhotoProcessor thread for each picture, so decoding and
 * saving the captured bytes run off the callback thread.
 */
package app.camera.listeners;

import android.hardware.Camera;

import com.tellatra.baoswatch.function.camera.CameraActivity;

public final class PhotoCallback implements Camera.PictureCallback {
    public final CameraActivity activity;

    public PhotoCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.hardware.Camera.PictureCallback
    public final void onPictureTaken(byte[] data, Camera camera) {
        CameraActivity activity = this.activity;
        // One new thread per shot; PhotoProcessor sets the activity's safeToTakePicture flag back
        // when it finishes.
        new Thread(new PhotoProcessor(data, activity)).start();
    }
}
