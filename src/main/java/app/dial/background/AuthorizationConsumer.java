/*
 * Bridges an RxJava success callback to a suspended coroutine. The emitted value is taken as a
 * FirmAuthorization, and its time resumes the waiting continuation as a Long.
 */
package app.dial.background;

import com.tellatra.baoswatch.bean.FirmAuthorization;

import io.reactivex.functions.Consumer;

import kotlinx.coroutines.CancellableContinuation;

public final class AuthorizationConsumer<T> implements Consumer {
    public final CancellableContinuation<Long> continuation;

    @Override
    public void accept(Object object) {
        FirmAuthorization authorization = (FirmAuthorization) object;
        // A plain value passed to resumeWith counts as a successful result. The suspended caller
        // receives the time widened to long.
        this.continuation.resumeWith((long) authorization.getTime());
    }

    public AuthorizationConsumer(CancellableContinuation<? super Long> continuation) {
        super();
        this.continuation = (CancellableContinuation<Long>) continuation;
    }
}
