/*
 * When the class loads, asks the package manager which activities handle dialing and SMS sending
 * and records their package names. It then builds a mutable list of those two followed by fixed
 * package names. The lookups run once in the static initializer, so the stored values stay as
 * first resolved for the life of the loaded class.
 */
package app.ble;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tellatra.baoswatch.AppApplciation;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Package names of the default dialer, the default SMS app and common messaging apps.
 * Falls back to the intent action when no default app resolves.
 */
public final class IntentTargets {

    public static final IntentTargetsCompanion Companion = new IntentTargetsCompanion(null);

    /** Message type of the bus events that carry a NotificationDate for the watch. */
    public static final String notificationEvent = "NOTIFICATION_MESSAGE";

    public static String dialerPackage;
    public static String smsPackage;
    public static final List<String> trustedPackages;

    static {
        String action_dialer = Intent.ACTION_DIAL;
        Intent intent = new Intent(action_dialer);
        // Flag 0 adds no extra filtering; resolveActivity returns the best matching activity, or
        // null when none handles the intent.
        ResolveInfo res =
                AppApplciation.getAppContext().getPackageManager().resolveActivity((Intent) intent, 0);
        if (res != null) {
            dialerPackage = res.activityInfo.packageName;
        } else {
            // The fallback stores the action string itself, "android.intent.action.DIAL", so
            // dialerPackage is never null.
            dialerPackage = action_dialer;
        }
        String action_sms = Intent.ACTION_SENDTO;
        // ACTION_SENDTO matches only with a data scheme; the smsto: URI makes resolution look for
        // an app that sends SMS.
        intent = new Intent(action_sms, Uri.parse("smsto:10086"));
        res =
                AppApplciation.getAppContext().getPackageManager().resolveActivity((Intent) intent, 0);
        if (res != null) {
            smsPackage = res.activityInfo.packageName;
        } else {
            // As with the dialer, the action string "android.intent.action.SENDTO" stands in when
            // nothing resolves.
            smsPackage = action_sms;
        }
        // mutableListOf lets entries be added or removed later. The two resolved entries come
        // first, so their positions are 0 and 1.
        trustedPackages = kotlin.collections.CollectionsKt.mutableListOf(new String[]{
                dialerPackage,
                smsPackage,
                "com.tencent.mobileqq",
                "com.tencent.mm",
                "com.whatsapp",
                "com.facebook.orca",
                "com.twitter.android",
                "com.linkedin.android",
                "com.instagram.android",
                "com.facebook.katana",
                "jp.naver.line.android",
                "com.viber.voip",
                "com.skype.raider",
                "com.microsoft.office.outlook",
                "org.telegram.messenger.web",
                "APP_PACKAGE_OTHEER"
        });
    }

    public static final class IntentTargetsCompanion {
        public IntentTargetsCompanion(final DefaultConstructorMarker marker) {
        }
    }
}
