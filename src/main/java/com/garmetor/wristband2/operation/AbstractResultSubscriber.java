/*
 * Bridges an upstream stream of device replies to the emitter of a queued operation, and ties the
 * operation's request to that stream's lifetime. Subclasses only decode items in onNext;
 * completion, error and downstream cancellation each dispose the upstream subscription and release
 * the session.
 */
package com.garmetor.wristband2.operation;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.ObservableEmitter;

public abstract class AbstractResultSubscriber<T, U> implements Observer<T>, Cancellable {

    private final AtomicBoolean completed = new AtomicBoolean(false);
    public final ObservableEmitter<U> observer;
    public final OperationRequest session;
    private Disposable disposable;

    public AbstractResultSubscriber(ObservableEmitter<U> observer, OperationRequest session) {
        this.observer = observer;
        this.session = session;
        // Registering as the emitter's cancellable makes downstream disposal run cancel, so the
        // upstream and session are freed even when no reply ever arrives.
        observer.setCancellable(this);
    }

    private void disposeUpstream() {
        // The null check covers cancel arriving before onSubscribe has stored the upstream handle.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void fail(Throwable throwable) throws Exception {
        completed.set(true);
        this.onError(throwable);
    }

    @Override
    public synchronized void cancel() throws Exception {
        completed.set(true);
        disposeUpstream();
        session.release();
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable throwable) {
        disposeUpstream();
        session.release();
        observer.tryOnError(throwable);
    }

    @Override
    public void onComplete() {
        disposeUpstream();
        session.release();
        observer.onComplete();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }
}
