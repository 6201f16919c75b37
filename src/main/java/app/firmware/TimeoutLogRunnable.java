/*
 * Posts a "firmware_request_timed_out" message event on the default EventBus through
 * CommonHelpers. It holds no state, so one shared INSTANCE is reused.
 */
package app.firmware;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import org.greenrobot.eventbus.EventBus;

public final class TimeoutLogRunnable implements Runnable {
    public static final TimeoutLogRunnable INSTANCE = new TimeoutLogRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        int i = FirmwareUpdateActivity.defaultFlag;
        CommonHelpers.postMessageEvent("firmware_request_timed_out", EventBus.getDefault());
    }
}
