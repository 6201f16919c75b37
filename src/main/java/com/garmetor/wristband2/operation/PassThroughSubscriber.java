/*
 * Forwards every upstream item unchanged to the operation's emitter, relying on the base class for
 * completion, errors and releasing the request.
 */
package com.garmetor.wristband2.operation;

import io.reactivex.ObservableEmitter;

public class PassThroughSubscriber<T> extends AbstractResultSubscriber<T, T> {

    public PassThroughSubscriber(ObservableEmitter<T> emitter, OperationRequest request) {
        super(emitter, request);
    }

    @Override
    public void onNext(T t) {
        observer.onNext(t);
    }
}
