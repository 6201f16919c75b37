/*
 * Receives time-text direction values from a DialDragView and stores each one in the activity's
 * progress field, logging it. Only the most recently reported value is kept.
 */
package app.clockface;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity;
import com.tellatra.baoswatch.view.drag.DialDragView;

import kotlin.jvm.internal.Intrinsics;

public final class TimeDirectionListener implements DialDragView.OnTimeTextDirectionListener {

    private final CustomClockFaceActivity activity;

    public TimeDirectionListener(CustomClockFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChange(int it) {
        CustomClockFaceActivity activity = this.activity;
        int state = CustomClockFaceActivity.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.progress = it;
        AppLogger.info("dialTimeTextDirection = " + it);
    }

}
