/*
 * A click handler that opens the PictureSelector image picker from the camera screen. It sets up
 * the picker with a shared PictureImageLoader as its image engine and then launches it with
 * forResult.
 */
package app.camera.listeners;

import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;

import app.util.PictureImageLoader;

public final class PickImageClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public PickImageClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraActivity activity = this.activity;
        PictureSelector selector = new PictureSelector(activity);
        PictureSelectionModel model = new PictureSelectionModel(selector, 1);
        model.selectionConfig.F = 4;
        // Lazily create the shared image loader
        if (PictureImageLoader.instance == null) {
            synchronized (PictureImageLoader.class) {
                // Checked again inside the lock, so concurrent first clicks create only one
                // loader.
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        model.imageEngine(PictureImageLoader.instance);
        // All config writes come before forResult, so they are in place when the picker is
        // launched.
        PictureSelectionConfig config = model.selectionConfig;
        config.r = 0;
        config.s = 0;
        config.e0 = false;
        config.q = 1;
        config.i0 = true;
        config.b0 = true;
        // forResult gets 188; code that handles the returned selection needs to use the same
        // value.
        model.forResult(188);
    }
}
