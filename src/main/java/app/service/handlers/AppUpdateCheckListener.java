/*
 * Success callback for a Play Core app-update check. It records today's date and, when an
 * immediate update can be installed, announces it on the default EventBus; the shared instance
 * holds no state.
 */
package app.service.handlers;

import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.service.BleService;

import java.util.Date;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class AppUpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    public static final AppUpdateCheckListener instance = new AppUpdateCheckListener();

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        AppUpdateInfo updateInfo2 = updateInfo;
        // The check date is stored as yyyy-MM-dd under check_app_version_date on every success,
        // whether or not an update exists.
        String formatWithPattern = DateUtils.formatWithPattern(new Date(), "yyyy-MM-dd");
        Intrinsics.checkNotNullParameter(formatWithPattern, "str");
        PreferenceStore.instance.write("check_app_version_date", formatWithPattern);
        // 2 is UpdateAvailability.UPDATE_AVAILABLE and 1 is AppUpdateType.IMMEDIATE;
        // found_app_update is posted only when both hold.
        if (updateInfo2.updateAvailability() == 2 && updateInfo2.isUpdateTypeAllowed(1)) {
            AppLogger.info("可以更新");
            EventBus.getDefault().post(new MessageEvent("found_app_update"));
        }
    }
}
