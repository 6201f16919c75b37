/*
 * Opens WebViewActivity from the ECG details screen when clicked, using an explicit Intent that
 * carries no extras.
 */
package app.ecg.calibration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.ecg.EcgDetailsActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenWebViewListener implements View.OnClickListener {
    public final EcgDetailsActivity activity;

    public OpenWebViewListener(EcgDetailsActivity ecgDetailsActivity) {
        this.activity = ecgDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only Activity methods are needed here, so the details activity is held by its base type.
        Activity ecgDetailsActivity = this.activity;
        int i = EcgDetailsActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(ecgDetailsActivity, "this$0");
        // Back navigation from the web view returns to the details screen that launched it.
        ecgDetailsActivity.startActivity(new Intent(ecgDetailsActivity, WebViewActivity.class));
    }
}
