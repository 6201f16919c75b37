/*
 * Runs on a worker thread to turn captured image bytes into an upright bitmap, save it through the
 * activity's saveImage, and restart the camera preview. The rotation is chosen from the activity's
 * cameraPosition. Whether the work succeeds or throws, it ends by setting safeToTakePicture back
 * to true.
 */
package app.camera.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import com.tellatra.baoswatch.function.camera.CameraActivity;

import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoProcessor implements Runnable {

    public final CameraActivity activity;
    public final byte[] photoBytes;

    public PhotoProcessor(byte[] bytes, CameraActivity cameraActivity) {
        this.photoBytes = bytes;
        this.activity = cameraActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte[] data = this.photoBytes;
        CameraActivity activity = this.activity;
        try {
            // decodeByteArray returns null for undecodable data; the getWidth call below then
            // throws, and the catch handles it.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            Log.d("CameraActivity", Intrinsics.stringPlus("run:  cameraPosition  ", Integer.valueOf(activity.cameraPosition)));
            // Rotate the picture upright; the front camera is also mirrored
            int cameraPosition = activity.cameraPosition;
            // Position 0 rotates 90 degrees; position 1 rotates -90 and flips x; any other value
            // leaves the matrix as the identity.
            if (cameraPosition != 0) {
                if (cameraPosition == 1) {
                    matrix.preRotate(-90.0F);
                    matrix.postScale(-1.0F, 1.0F);
                }
            } else {
                matrix.preRotate(90.0F);
            }
            // The true flag turns on filtering. A quarter turn swaps the dimensions, so a
            // 4000x3000 input comes out 3000x4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Context baseContext = activity.getBaseContext();
            activity.saveImage(baseContext, rotated);
            Camera camera = activity.camera;
            Intrinsics.checkNotNull(camera);
            // The preview is stopped and restarted after the save; a null camera field throws in
            // checkNotNull and lands in the catch.
            camera.stopPreview();
            Camera restartedCamera = activity.camera;
            Intrinsics.checkNotNull(restartedCamera);
            restartedCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(Intrinsics.stringPlus("\u56fe\u7247\u5904\u7406\u9519\u8bef  ", e));
        }
        // This line is outside the try, so the flag is restored even after a decode, save or
        // camera failure.
        activity.safeToTakePicture = true;
    }
}
