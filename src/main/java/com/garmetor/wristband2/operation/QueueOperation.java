/*
 * Base class that turns a subclass's run method into a lazy Observable: run executes afresh for
 * each subscription, and any exception it throws becomes an error on the stream instead of
 * escaping to the caller.
 */
package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.utils.WristbandLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Queue operation.
 */
public abstract class QueueOperation<T> implements Operation<T> {

    public TransportLayer wristband;

    public QueueOperation(TransportLayer wristband) {
        this.wristband = wristband;
    }

    @Override
    public final Observable<T> execute(final OperationRequest request) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    run(emitter, request);
                } catch (Throwable e) {
                    // tryOnError delivers the error only if the emitter is not already disposed or
                    // terminated; otherwise the exception is dropped from the stream, though the
                    // warning below still logs it.
                    emitter.tryOnError(e);
                    WristbandLog.w(e, "QueueOperation terminated with an unexpected exception");
                }
            }
        });
    }

    public abstract void run(ObservableEmitter<T> emitter, OperationRequest request) throws Throwable;

}
