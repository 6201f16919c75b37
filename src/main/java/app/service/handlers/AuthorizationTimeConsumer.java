/*
 * Stores the server time from a FirmAuthorization reply in BleService.serverTime, which
 * AppVersionRequestRunnable later signs and sends with the firmware check.
 */
package app.service.handlers;

import app.util.AppLogger;

import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorizationTimeConsumer implements io.reactivex.functions.Consumer<FirmAuthorization> {
    public final BleService service;

    public AuthorizationTimeConsumer(BleService bleService) {
        this.service = bleService;
    }

    @Override
    public final void accept(FirmAuthorization firmAuthorization) {
        long j;
        BleService bleService = this.service;
        FirmAuthorization firmAuthorization2 = firmAuthorization;
        Intrinsics.checkNotNullParameter(bleService, "this$0");
        AppLogger.info("getServiceTime: 返回 " + firmAuthorization2 + " ");
        // A time of 0 is treated as missing and replaced with the device clock in whole seconds,
        // so 1234567 ms becomes 1234. This keeps serverTime non-zero, which the later parameter
        // check requires.
        if (firmAuthorization2.getTime() == 0) {
            AppLogger.error("getServiceTime: 服务器返回时间为0  " + firmAuthorization2 + " ");
            j = System.currentTimeMillis() / ((long) 1000);
        } else {
            j = firmAuthorization2.getTime();
        }
        bleService.serverTime = j;
    }
}
