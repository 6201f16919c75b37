/*
 * Starts pointer calibration from the first-time screen. It sends a home query stamped with the
 * current time to the connected device and opens PointerActivity with pointer_type set to 1. It
 * then finishes the introductory screen, so going back does not return to it.
 */
package app.ui.pointer;

import android.content.Intent;
import android.view.View;

import app.ble2.ConnectionStateManager;

import com.tellatra.baoswatch.function.pointer.PointerActivity;
import com.tellatra.baoswatch.function.pointer.PointerFirstActivity;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class PointerFirstStartClickListener implements View.OnClickListener {
    public final PointerFirstActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PointerFirstActivity pointerFirstActivity = this.activity;
        int defaultValue = PointerFirstActivity.defaultValue;
        Intrinsics.checkNotNullParameter(pointerFirstActivity, "this$0");
        ConnectionStateManager.Companion.getInstance().sendHomeQuery(new Date());
        Intent intent = new Intent(pointerFirstActivity, PointerActivity.class);
        // Passed as an int extra; the key and value must match what PointerActivity reads from its
        // intent.
        intent.putExtra("pointer_type", 1);
        pointerFirstActivity.startActivity(intent);
        pointerFirstActivity.finish();
    }

    public PointerFirstStartClickListener(PointerFirstActivity pointerFirstActivity) {
        this.activity = pointerFirstActivity;
    }
}
