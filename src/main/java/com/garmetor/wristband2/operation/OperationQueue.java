/*
 * Contract for queuing operations and getting their results, clearing the queue, and binding it to
 * a connected address.
 */
package com.garmetor.wristband2.operation;

import io.reactivex.Observable;

/**
 * Wristband command queue.
 */
public interface OperationQueue {

    <T> Observable<T> enqueue(Operation<T> operation);

    void clear();

    void connect(String connectedAddress);

}
