/*
 * Handles a pause event on the GPS sport screen. It logs the event, clears sportRunning, stops the
 * timer and, 500 ms later, sends control code 2 through SportStatusRunnable.
 */
package app.sport.listeners;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import app.util.AppLogger;
import app.util.ScheduledTimer;

public final class GpsPauseConsumer implements io.reactivex.functions.Consumer<kotlin.Unit> {
    public final GpsSportActivity this$0;

    public GpsPauseConsumer(GpsSportActivity $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void accept(kotlin.Unit it) {
        GpsSportActivity activity = this.this$0;
        AppLogger.log("pause");
        // This is cleared before stopTimer, so a tick handled in between takes the not-running
        // branch and sends nothing.
        activity.sportRunning = false;
        activity.stopTimer();
        // report the paused state to the device after a short delay
        new ScheduledTimer().scheduleOnce(500L, SportStatusRunnable.INSTANCE);
    }
}
