// Stand-in for Play Core's AppUpdateManagerFactory (com.google.android.play:core is not served).
// There is no Play Store to ask in this build, so the manager answers that no update is available
// for the app's installed version.
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return () -> {
            Task<AppUpdateInfo> task = new Task<>();
            String packageName = app.getPackageName();
            int installedVersion = 0;
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
                installedVersion = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                task.setException(e);
                return task;
            }
            // The answer is fixed and allows neither update type; Play Core gets it from the Play
            // Store.
            task.setResult(new AppUpdateInfo(packageName, installedVersion, AppUpdateInfo.UPDATE_NOT_AVAILABLE, false, false));
            return task;
        };
    }
}
