/*
 * Clickable text span on the privacy policy screen that opens the privacy policy through a VIEW
 * intent for a web address. It picks one of two fixed addresses by comparing the installed app's
 * package name with a fixed value, so the page shown follows the package the app runs under.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppLogger;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.welcome.PrivacyPolicyActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicySpan(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Logs a fixed message on every click before the intent is built.
        AppLogger.log("点击事件");
        String url;
        // The package lookup uses the application context, so it does not depend on the view that
        // was clicked.
        Context context = AppApplciation.getAppContext();
        String appPackageName = DeviceUtils.getAppPackageName(context);
        // Intrinsics.areEqual tolerates null, so a null package name falls through to the second
        // address.
        if (Intrinsics.areEqual(appPackageName, "com.tellatra.baoswatch"))
            url = "http://www.brand-a.example/privacypolicy.cn.html";
        else
            url = "http://www.brand-b.example/privacypolicy.brand-b.cn.html";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started from the stored activity rather than from the clicked view's context.
        activity.startActivity(intent);
    }
}
