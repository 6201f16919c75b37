package app.dial.background;

import q.a.n0.Consumer;

import r.q.Continuation;
import r.t.c.Intrinsics;

import s.a.CancellableContinuation;

/**
 * Resumes the waiting coroutine with the error wrapped as a failure, so it throws at the
 * suspension point.
 */
public final class AuthorizationErrorConsumer<T> implements Consumer {
    public final CancellableContinuation<Long> continuation;

    @Override
    public void accept(Object object) {
        Throwable error = (Throwable) object;
        Continuation continuation = this.continuation;
        Intrinsics.d(error, "it");
        continuation.resumeWith(q.a.s0.a.s(error));
    }

    public AuthorizationErrorConsumer(CancellableContinuation<? super Long> continuation) {
        super();
        this.continuation = (CancellableContinuation<Long>) continuation;
    }
}
