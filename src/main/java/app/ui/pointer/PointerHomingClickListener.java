/*
 * Closes the pointer screen and, when homing applies, first sends the watch a homing command with
 * false as its argument.
 */
package app.ui.pointer;

import android.view.View;

import app.ble2.WatchManager;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.pointer.PointerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PointerHomingClickListener implements View.OnClickListener {
    public final PointerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PointerActivity pointerActivity = this.activity;
        int defaultPointerType = PointerActivity.defaultPointerType;
        Intrinsics.checkNotNullParameter(pointerActivity, "this$0");
        // Homing is sent when the stored pointer_homing flag is true (it reads false if never
        // written) or when the activity is in connect mode. The screen finishes in either case.
        if (PreferenceStore.instance.getBoolean("pointer_homing", false) || pointerActivity.connectMode) {
            WatchManager.Companion.getInstance().sendPointerHoming(false);
        }
        pointerActivity.finish();
    }

    public PointerHomingClickListener(PointerActivity pointerActivity) {
        this.activity = pointerActivity;
    }
}
