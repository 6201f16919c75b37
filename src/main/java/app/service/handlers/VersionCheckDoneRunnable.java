/*
 * Completion callback for the firmware version request; it only logs that the check finished and
 * holds no state.
 */
package app.service.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

public final class VersionCheckDoneRunnable implements io.reactivex.functions.Action {

    public static final VersionCheckDoneRunnable instance = new VersionCheckDoneRunnable();

    @Override
    public final void run() {
        AppLogger.info("版本检查完成 ");
    }
}
