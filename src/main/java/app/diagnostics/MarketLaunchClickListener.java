/*
 * Click handler that opens this app's store listing. It first targets the Play Store package with
 * a market URI and, when no activity can handle that, falls back to an https listing URL. The
 * package id comes from the application context, not from the activity that starts the intent.
 */
package app.diagnostics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;

/**
 * 跳转到应用商店
 */
public final class MarketLaunchClickListener implements View.OnClickListener {
    public final DiagnosticsActivity activity;

    @Override
    public final void onClick(View view) {
        Context context = activity;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            AppApplciation.Companion companion = AppApplciation.Companion;
            intent.setData(Uri.parse("market://details?id=" + companion.getAppContext().getPackageName()));
            intent.setFlags(268435456);
            // Restricting the package makes resolveActivity return null when the store app is
            // absent, which selects the browser branch below.
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // 未安装商店时改用浏览器打开
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + companion.getAppContext().getPackageName()));
                // If neither intent resolves, the click does nothing.
                if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browserIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Reached only when an intent resolved but startActivity still threw.
            AppLogger.error("跳转失败 ", e);
        }
    }

    public MarketLaunchClickListener(DiagnosticsActivity activity) {
        this.activity = activity;
    }
}
