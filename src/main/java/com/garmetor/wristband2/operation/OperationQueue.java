package com.garmetor.wristband2.operation;

import q.a.s_2;

/**
 * Wristband command queue.
 */
public interface OperationQueue {

    <T> s_2<T> enqueue(Operation<T> operation);

    /**
     * Drops queued work; called when the device disconnects.
     */
    void clear();

    /**
     * Binds the queue to the device at connectedAddress.
     */
    void connect(String connectedAddress);

}
