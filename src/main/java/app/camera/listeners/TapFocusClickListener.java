/*
 * A click handler for tap-to-focus. It asks the activity to focus at the last touch point recorded
 * by ZoomTouchListener, then shows the focus indicator there with a shrinking animation. Finally
 * it posts HideFocusRunnable to hide the indicator.
 */
package app.camera.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import app.res.ResourceIds;

import com.tellatra.baoswatch.function.camera.CameraActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TapFocusClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public TapFocusClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraActivity activity = this.activity;
        try {
            // touchX and touchY come from the last ACTION_DOWN. A focusing error is only printed,
            // and the indicator is still shown.
            activity.focusOnTouch((int) activity.touchX, (int) activity.touchY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int focusIndex = ResourceIds.focus_index;
        View focusView = activity.findViewById(focusIndex);
        Intrinsics.checkNotNull(focusView);
        ViewGroup.LayoutParams layoutParams = focusView.getLayoutParams();
        // Place the focus indicator centred on the touch point
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        // The new params copy the old width and height. An offset of 60 each way means a touch at
        // (300, 500) puts the indicator's top-left at (240, 440).
        params.setMargins((int) activity.touchX - 60, (int) activity.touchY - 60, 0, 0);
        View positionedView = activity.findViewById(focusIndex);
        Intrinsics.checkNotNull(positionedView);
        positionedView.setLayoutParams(params);
        View shownView = activity.findViewById(focusIndex);
        Intrinsics.checkNotNull(shownView);
        // 0 is View.VISIBLE.
        shownView.setVisibility(0);
        // Scales from 3x down to 1x around the view's own centre (RELATIVE_TO_SELF, 0.5 on each
        // axis).
        ScaleAnimation animation = new ScaleAnimation(3.0F, 1.0F, 3.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(800L);
        View animatedView = activity.findViewById(focusIndex);
        Intrinsics.checkNotNull(animatedView);
        animatedView.startAnimation(animation);
        // The hide is posted at 700 ms, so the indicator disappears before the 800 ms animation
        // ends.
        activity.handler.postDelayed(new HideFocusRunnable(activity), 700L);
    }
}
