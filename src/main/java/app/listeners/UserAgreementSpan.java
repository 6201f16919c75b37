/*
 * Clickable text span on the privacy policy screen that opens the user agreement through a VIEW
 * intent. Like the privacy policy span, it compares the app's package name with a fixed value to
 * pick one of two fixed addresses, but it logs nothing.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.DeviceUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.welcome.PrivacyPolicyActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgreementSpan extends ClickableSpan {
    public final PrivacyPolicyActivity activity;

    public UserAgreementSpan(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url;
        Context context = AppApplciation.getAppContext();
        String appPackageName = DeviceUtils.getAppPackageName(context);
        // areEqual tolerates null, so a missing package name gets the second address.
        if (Intrinsics.areEqual(appPackageName, "com.tellatra.baoswatch"))
            url = "http://www.brand-a.example/useragreement.cn.html";
        else
            url = "http://www.brand-b.example/useragreement.brand-b.cn.html";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Launched from the stored activity, not from the clicked view.
        activity.startActivity(intent);
    }
}
