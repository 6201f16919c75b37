/*
 * Receives the server time result and writes it into a shared LongRef. RequestFirmwareUpdateTask
 * reads that LongRef as the time part of its signed report. A time of 0 is replaced by the device
 * clock divided by 1000.
 */
package app.firmware;

import app.util.AppLogger;

import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AccessTimeCallback implements Consumer {
    public final Ref.LongRef timeLimit;

    public AccessTimeCallback(Ref.LongRef longRef) {
        this.timeLimit = longRef;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        long j;
        Ref.LongRef longRef = this.timeLimit;
        FirmAuthorization firmAuthorization = (FirmAuthorization) obj;
        int i = FirmwareUpdateActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(longRef, "$AccessTimeLimit");
        AppLogger.debug(" getServiceTime 返回 " + firmAuthorization + " ");
        if (firmAuthorization.getTime() == 0) {
            // Server sent no time; fall back to the local clock in seconds
            AppLogger.error(" 服务器返回时间为0  " + firmAuthorization + " ");
            // For example, a clock reading of 5000123 ms becomes 5000.
            j = System.currentTimeMillis() / 1000;
        } else {
            j = firmAuthorization.getTime();
        }
        // The value is written through the ref, so every holder of the same LongRef sees it
        // without any return value.
        longRef.element = j;
    }
}
