/*
 * Opens WebViewActivity from the HRV screen when clicked. It uses an explicit Intent with no
 * extras, so nothing about the HRV screen is passed to the web view.
 */
package app.ecg.calibration;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.ecg.HrvActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenHrvWebListener implements View.OnClickListener {
    public final HrvActivity activity;

    public OpenHrvWebListener(HrvActivity hrvActivity) {
        this.activity = hrvActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HrvActivity hrvActivity = this.activity;
        int i = HrvActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(hrvActivity, "this$0");
        // Started from the activity itself, so the new screen joins that activity's task and back
        // returns to the HRV screen.
        hrvActivity.startActivity(new Intent(hrvActivity, WebViewActivity.class));
    }
}
