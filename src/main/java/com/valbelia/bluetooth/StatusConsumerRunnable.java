/*
 * Hands the status held in the dispatcher's first slot to the dispatcher's consumer;
 * StatusDispatcher posts it through its MainThreadPoster.
 */
package com.valbelia.bluetooth;

public class StatusConsumerRunnable implements Runnable {
    public final StatusDispatcher owner;

    public StatusConsumerRunnable(StatusDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.consumer.accept(this.owner.statuses[0]);
    }
}
