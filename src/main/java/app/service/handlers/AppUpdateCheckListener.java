package app.service.handlers;

import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.service.BleService;

import java.util.Date;

import r.t.c.Intrinsics;

import v.a.a.EventBus;

/**
 * On a successful check, records today's date so the check runs at most once per day.
 */
public final class AppUpdateCheckListener implements c.m.a.b.a.j.c_2<c.m.a.b.a.a.a> {
    public static final AppUpdateCheckListener instance = new AppUpdateCheckListener();

    @Override
    public final void onSuccess(c.m.a.b.a.a.a updateInfo) {
        c.m.a.b.a.a.a updateInfo2 = updateInfo;
        BleService.Companion companion = BleService.companion;
        String formatWithPattern = DateUtils.companion.formatWithPattern(new Date(), "yyyy-MM-dd");
        Intrinsics.e(formatWithPattern, "str");
        PreferenceStore.instance.write("check_app_version_date", formatWithPattern);
        // Posts found_app_update only when o() is 2 and l(1) holds.
        if (updateInfo2.o() == 2 && updateInfo2.l(1)) {
            AppLogger.instance.info("可以更新");
            c.d.a.a.a.O0("found_app_update", EventBus.b());
        }
    }
}
