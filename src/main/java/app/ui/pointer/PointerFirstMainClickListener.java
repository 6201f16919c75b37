/*
 * Leaves the first-time pointer screen for the main screen. It closes all tracked activities,
 * opens MainActivity, and then finishes itself.
 */
package app.ui.pointer;

import android.view.View;

import app.ble.AppManager;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.pointer.PointerFirstActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PointerFirstMainClickListener implements View.OnClickListener {
    public final PointerFirstActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PointerFirstActivity pointerFirstActivity = this.activity;
        int defaultValue = PointerFirstActivity.defaultValue;
        Intrinsics.checkNotNullParameter(pointerFirstActivity, "this$0");
        // The stack is cleared first, then the main screen is launched, and this screen finishes
        // last.
        AppManager.Companion.getInstance().closeAll();
        pointerFirstActivity.openActivity(MainActivity.class);
        pointerFirstActivity.finish();
    }

    public PointerFirstMainClickListener(PointerFirstActivity pointerFirstActivity) {
        this.activity = pointerFirstActivity;
    }
}
