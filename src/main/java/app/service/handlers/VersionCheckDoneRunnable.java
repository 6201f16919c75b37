package app.service.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

/**
 * Completion action for the firmware version request; it only logs.
 */
public final class VersionCheckDoneRunnable implements q.a.n0.a {

    public static final VersionCheckDoneRunnable instance = new VersionCheckDoneRunnable();

    @Override
    public final void run() {
        BleService.Companion companion = BleService.companion;
        AppLogger.instance.info("版本检查完成 ");
    }
}
