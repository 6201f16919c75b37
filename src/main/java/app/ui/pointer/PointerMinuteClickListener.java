/*
 * Switches the pointer screen to the minute hand. It highlights the minute button, clears the hour
 * button, sets the activity's pointerType to Minute, stores false under whether_is_clockwise_not,
 * and logs the new type.
 */
package app.ui.pointer;

import android.view.View;
import android.widget.Button;

import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.TimeUnit2;

import com.tellatra.baoswatch.function.pointer.PointerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PointerMinuteClickListener implements View.OnClickListener {
    public final PointerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PointerActivity pointerActivity = this.activity;
        int defaultPointerType = PointerActivity.defaultPointerType;
        // Throws NullPointerException for a null activity before any button is touched. After this
        // check, the two buttons are set so only minute shows as selected.
        Intrinsics.checkNotNullParameter(pointerActivity, "this$0");
        ((Button) pointerActivity.findViewById(ResourceIds.tv_minute_describe)).setSelected(true);
        ((Button) pointerActivity.findViewById(ResourceIds.tv_hour_describe)).setSelected(false);
        TimeUnit2 timeUnit2 = TimeUnit2.Minute;
        Intrinsics.checkNotNullParameter(timeUnit2, "<set-?>");
        // The calibration listeners send the ordinal of pointerType, so this choice makes them
        // move the minute hand.
        pointerActivity.pointerType = timeUnit2;
        // Minute stores false here, and the hour listener stores true under the same key.
        PreferenceStore.instance.write("whether_is_clockwise_not", false);
        AppLogger.log(Intrinsics.stringPlus("输出type==", pointerActivity.pointerType));
    }

    public PointerMinuteClickListener(PointerActivity pointerActivity) {
        this.activity = pointerActivity;
    }
}
