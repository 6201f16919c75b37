package app.sport.listeners;

import android.location.GnssStatus;

import app.bus.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the number of satellites in view as "UPDATE_TYPE_GPS_COUNT", which the sport tab's GPS
 * signal icon follows.
 */
public final class GpsCountCallback extends GnssStatus.Callback {

    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
        // Counts every satellite the status lists, not only those used in the fix.
        EventBus.getDefault().post(new MessageEvent("UPDATE_TYPE_GPS_COUNT", status.getSatelliteCount()));
    }
}
