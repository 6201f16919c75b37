/*
 * On each emission, whatever its value, clears the activity's castAvailable flag, sends control
 * code 3 through the connection manager and then resumes the sport in the activity.
 */
package app.sport.listeners;

import app.ble2.ConnectionStateManager;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import app.util.AppLogger;

// Restarts the sport on the watch and resumes it in the app.
public final class RestartSportConsumer implements io.reactivex.functions.Consumer {
    public final GpsSportActivity this$0;

    @Override
    public final void accept(Object o) {
        GpsSportActivity activity = this.this$0;
        AppLogger.log("restart");
        activity.castAvailable = false;
        ConnectionStateManager.Companion.getInstance().controlSport(3);
        activity.resumeSport();
    }

    public RestartSportConsumer(GpsSportActivity activity) {
        this.this$0 = activity;
    }
}
