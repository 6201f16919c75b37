package app.service.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

import r.t.c.Intrinsics;

import v.a.a.EventBus;

/**
 * A failed version check is reported as "no new version", so the interface does not wait forever.
 */
public final class FirmwareCheckErrorConsumer implements q.a.n0.g<Throwable> {
    public static final FirmwareCheckErrorConsumer instance = new FirmwareCheckErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        Throwable th2 = th;
        BleService.Companion companion = BleService.companion;
        AppLogger.instance.error(Intrinsics.k("版本检查错误 ", th2));
        c.d.a.a.a.O0("FIRMWARE_NO_NEW_VERSION", EventBus.b());
    }
}
