/*
 * Switches the pointer screen to the hour hand. It highlights the hour button, clears the minute
 * button, sets the activity's pointerType to Hour, stores true under whether_is_clockwise_not, and
 * logs the new type.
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

public final class PointerHourClickListener implements View.OnClickListener {
    public final PointerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PointerActivity pointerActivity = this.activity;
        int defaultPointerType = PointerActivity.defaultPointerType;
        // Throws NullPointerException for a null activity before any button is touched. After this
        // check, the two buttons are set so only hour shows as selected.
        Intrinsics.checkNotNullParameter(pointerActivity, "this$0");
        ((Button) pointerActivity.findViewById(ResourceIds.tv_minute_describe)).setSelected(false);
        ((Button) pointerActivity.findViewById(ResourceIds.tv_hour_describe)).setSelected(true);
        TimeUnit2 timeUnit2 = TimeUnit2.Hour;
        Intrinsics.checkNotNullParameter(timeUnit2, "<set-?>");
        // The calibration listeners send the ordinal of pointerType, so this choice decides which
        // hand they move.
        pointerActivity.pointerType = timeUnit2;
        // Hour stores true here, and the minute listener stores false under the same key.
        PreferenceStore.instance.write("whether_is_clockwise_not", true);
        AppLogger.log(Intrinsics.stringPlus("输出type==", pointerActivity.pointerType));
    }

    public PointerHourClickListener(PointerActivity pointerActivity) {
        this.activity = pointerActivity;
    }
}
