package com.garmetor.wristband2.operation;

import q.a.u_2;

/**
 * Forwards every upstream item unchanged to the emitter.
 */
public class PassThroughSubscriber<T> extends AbstractResultSubscriber<T, T> {

    public PassThroughSubscriber(u_2<T> emitter, OperationRequest request) {
        super(emitter, request);
    }

    @Override
    public void onNext(T t) {
        observer.onNext(t);
    }
}
