/*
 * Delivers a custom clock dial status to a consumer. When a consumer is set, it fills an empty
 * first slot with a default status and posts a StatusConsumerRunnable that reads that slot when it
 * runs.
 */
package com.valbelia.bluetooth;

import androidx.core.util.Consumer;

import com.valbelia.bluetooth.bean.CustomClockDialStatus;

public class StatusDispatcher implements Runnable {
    public final BtHelper helper;
    public final Consumer consumer;
    /**
     * One-element holder; the posted runnable reads slot 0 when it runs, not when it is posted.
     */
    public final CustomClockDialStatus[] statuses;
    public final MainThreadPoster poster;

    public StatusDispatcher(BtHelper helper, Consumer consumer, CustomClockDialStatus[] statuses, MainThreadPoster poster) {
        this.helper = helper;
        this.consumer = consumer;
        this.statuses = statuses;
        this.poster = poster;
    }

    @Override
    public void run() {
        // With no consumer, nothing is posted and the slot is left as it is.
        if (this.consumer != null) {
            if (this.statuses[0] == null) {
                // Filling the slot first means the consumer receives a default status rather than
                // null.
                this.statuses[0] = new CustomClockDialStatus();
            }
            this.poster.post(new StatusConsumerRunnable(this));
        }
    }

}
