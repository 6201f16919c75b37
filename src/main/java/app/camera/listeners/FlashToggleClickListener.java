/*
 * A click handler that steps the current camera's flash mode to the next supported mode and swaps
 * the openLight button icon to match. It reads the current mode and the supported list from the
 * camera parameters, writes any new mode back with setParameters, and then sets the icon. If the
 * next mode is unsupported, the mode and icon stay as they are. The one exception is from on: when
 * auto is missing, it skips to off.
 */
package app.camera.listeners;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageButton;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.camera.CameraActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FlashToggleClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public FlashToggleClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraActivity activity = this.activity;
        Camera camera = activity.camera;
        // Cycles the flash mode: off -> on -> auto -> off
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            // These Parameters take effect only once they are passed back to setParameters; the
            // reads below each fetch the parameters again.
            Camera.Parameters parameters = camera.getParameters();
            String flashMode = camera.getParameters().getFlashMode();
            List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
            // From off, the mode moves only to on, and only when on is supported; otherwise
            // nothing changes.
            if (Intrinsics.areEqual("off", flashMode) && supportedFlashModes.contains("on")) {
                parameters.setFlashMode("on");
                camera.setParameters(parameters);
                ImageButton button = (ImageButton) activity.findViewById(ResourceIds.openLight);
                Intrinsics.checkNotNull(button);
                button.setImageResource(R.mipmap.camera_flash_on);
            } else if (Intrinsics.areEqual("on", flashMode)) {
                // From on, auto is preferred. If auto is unsupported the mode goes to off, and if
                // off is unsupported as well, it returns before touching the camera or the icon.
                if (supportedFlashModes.contains("auto")) {
                    parameters.setFlashMode("auto");
                    ImageButton button = (ImageButton) activity.findViewById(ResourceIds.openLight);
                    Intrinsics.checkNotNull(button);
                    button.setImageResource(R.mipmap.camera_flash_auto);
                } else {
                    if (!supportedFlashModes.contains("off")) {
                        return;
                    }
                    parameters.setFlashMode("off");
                    ImageButton button = (ImageButton) activity.findViewById(ResourceIds.openLight);
                    Intrinsics.checkNotNull(button);
                    button.setImageResource(R.mipmap.camera_flash_off);
                }
                // One setParameters call covers both the auto branch and the off branch above.
                camera.setParameters(parameters);
            } else if (Intrinsics.areEqual("auto", flashMode) && supportedFlashModes.contains("off")) {
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
                ImageButton button = (ImageButton) activity.findViewById(ResourceIds.openLight);
                Intrinsics.checkNotNull(button);
                button.setImageResource(R.mipmap.camera_flash_off);
            }
        }
    }
}
