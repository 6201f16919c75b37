package app.camera.listeners;

import android.app.Activity;
import android.view.View;

import com.tellatra.baoswatch.function.camera.CameraActivity;

/**
 * A click handler that closes the camera screen by finishing the CameraActivity it was built with.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public CloseClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Typed as Activity because finish comes from the Android Activity base class; the clicked
        // view is unused.
        Activity activity = this.activity;
        activity.finish();
    }
}
