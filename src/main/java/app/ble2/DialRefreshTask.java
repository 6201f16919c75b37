/*
 * Posts a sticky "dial_main_fragment_refresh" MessageEvent on the default EventBus, so a
 * subscriber that registers later still receives the latest one.
 */
package app.ble2;

import org.greenrobot.eventbus.EventBus;

import app.bus.event.MessageEvent;

public final class DialRefreshTask implements Runnable {
    public static final DialRefreshTask INSTANCE = new DialRefreshTask();

    @Override
    public final void run() {

        WatchManager.Companion companion = WatchManager.Companion;
        EventBus.getDefault().postSticky(new MessageEvent("dial_main_fragment_refresh"));
    }
}
