/*
 * An RxJava completion action that removes the countdown number and then takes the photo;
 * CountdownConsumer fills the same ttv_number view.
 */
package app.camera.listeners;

import app.res.ResourceIds;
import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import io.reactivex.functions.Action;

public final class HideNumberTask implements Action {

    public final CameraActivity activity;

    public HideNumberTask(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        CameraActivity activity = this.activity;
        ((ThemeTextView) activity.findViewById(ResourceIds.ttv_number)).setVisibility(8);
        // The setVisibility(8) above is View.GONE, so the number is out of the layout before the
        // shot is requested.
        activity.takePhoto();
    }
}
