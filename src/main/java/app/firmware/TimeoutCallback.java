/*
 * Runs when the firmware request timer fires. If the activity is not finishing, it hands
 * TimeoutLogRunnable to the UI thread, which posts the timed-out event. An activity that is
 * already finishing gets no event.
 */
package app.firmware;

import app.util.ScheduledTimer;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TimeoutCallback implements ScheduledTimer.Task {
    public final FirmwareUpdateActivity activity;

    public TimeoutCallback(FirmwareUpdateActivity firmwareUpdateActivity) {
        this.activity = firmwareUpdateActivity;
    }

    @Override // app.util.ScheduledTimer.Task
    public final void run() {
        FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
        int i = FirmwareUpdateActivity.defaultFlag;
        Intrinsics.checkNotNullParameter(firmwareUpdateActivity, "this$0");
        // The timer thread checks isFinishing first, so a screen that is closing is not sent an
        // event.
        if (!firmwareUpdateActivity.isFinishing()) {
            firmwareUpdateActivity.runOnUiThread(TimeoutLogRunnable.INSTANCE);
        }
    }
}
