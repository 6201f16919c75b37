package app.ble;

import android.content.Context;

import com.tellatra.baoswatch.AppApplciation;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * These can be used as configuration constants
 */
public final class AppPaths {
    /**
     * Everything below is set once when the class is first loaded, and that load needs the
     * application context to exist already.
     */
    public static final AppPaths Companion = null;
    public static final Context appContext = AppApplciation.getAppContext();
    public static File filesDir = appContext.getFilesDir();
    public static final AppPaths INSTANCE = new AppPaths();
    /** Root of the app's own files (dial designs, previews); the same folder as filesDir. */
    public static File baseDir = filesDir;
    public static File dataDir = filesDir;
    public static String packageName;
    public static String notificationReceiverService;
    public static String intentUriKey;

    static {
        String packageName = appContext.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "sContext.packageName");
        AppPaths.packageName = packageName;
        // Component name in the form "package/full class name", e.g.
        // "com.example/com.tellatra.baoswatch.service.NotificationReceiverService".
        notificationReceiverService = Intrinsics.stringPlus(packageName, "/com.tellatra.baoswatch.service.NotificationReceiverService");
        // The result is not kept.
        Intrinsics.stringPlus(AppPaths.packageName, ".fileprovider");
        intentUriKey = "Intent_URI";
    }
}
