/*
 * Bundles fifteen one-argument lambda bodies, picked by id, that forward a switch state to the
 * notification manager screen for one package name each. Most ids pass a fixed package string. Ids
 * 6 and 7 ask the package manager which activity handles a dial or send-to intent and use its
 * package, keeping the action string when nothing resolves.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.notification.NotifiManagerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppNotificationToggle extends Lambda implements Function1 {
    /** Selects which app's notification switch this lambda handles. */
    public final int id;
    /**
     * Cast to NotifiManagerActivity in every branch, so it must be that activity for invoke to
     * succeed.
     */
    public final Object activity;

    public AppNotificationToggle(int id, Object activity) {
        super(1);
        this.id = id;
        this.activity = activity;
    }

    /**
     * The argument is the new switch state. It is cast to Boolean and unboxed, so a null or
     * non-Boolean value throws before anything is forwarded.
     */
    @Override
    public final Object invoke(Object checked) {
        switch (this.id) {
            case 0:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.linkedin.android");
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "jp.naver.line.android");
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.viber.voip");
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.skype.raider");
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.microsoft.office.outlook");
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "APP_PACKAGE_OTHEER");
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    boolean booleanValue = (Boolean) checked;
                    NotifiManagerActivity activity = (NotifiManagerActivity) this.activity;
                    // Use the default dialer's package, falling back to the action name.
                    String packageName = "android.intent.action.DIAL";
                    Intent intent = new Intent("android.intent.action.DIAL");
                    // resolveActivity with flags 0 returns the best matching activity or null when
                    // no app handles the intent, which is why the fallback stays in place.
                    ResolveInfo info = AppApplciation.getAppContext().getPackageManager().resolveActivity(intent, 0);
                    if (info != null) {
                        // Only reached when an app resolved. checkExpressionValueIsNotNull throws
                        // if that app's package name is null, so a null is never forwarded.
                        packageName = info.activityInfo.packageName;
                        Intrinsics.checkExpressionValueIsNotNull(packageName, "res.activityInfo.packageName");
                    }
                    activity.setNotificationOpen(booleanValue, packageName);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    boolean booleanValue = (Boolean) checked;
                    NotifiManagerActivity activity = (NotifiManagerActivity) this.activity;
                    // Use the default SMS app's package, falling back to the action name.
                    Uri uri = Uri.parse("smsto:10086");
                    String packageName = "android.intent.action.SENDTO";
                    // The URI gives the send-to action a target, which a handler needs before it
                    // will match the intent. The lookup then mirrors id 6: use the resolved
                    // package, or keep the action string when nothing resolves.
                    Intent intent = new Intent("android.intent.action.SENDTO", uri);
                    ResolveInfo info = AppApplciation.getAppContext().getPackageManager().resolveActivity(intent, 0);
                    if (info != null) {
                        packageName = info.activityInfo.packageName;
                        Intrinsics.checkExpressionValueIsNotNull(packageName, "res.activityInfo.packageName");
                    }
                    activity.setNotificationOpen(booleanValue, packageName);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.tencent.mobileqq");
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.tencent.mm");
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.facebook.katana");
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.facebook.orca");
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.twitter.android");
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.whatsapp");
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    boolean booleanValue = (Boolean) checked;
                    ((NotifiManagerActivity) this.activity).setNotificationOpen(booleanValue, "com.instagram.android");
                    return Unit.INSTANCE;
                }
            default:
                // Ids outside 0 to 14 raise a NullPointerException through throw null.
                throw null;
        }
    }
}
