/*
 * Bridges an RxJava error callback to a suspended coroutine. Instead of returning a value, it
 * makes the waiting caller throw the emitted Throwable.
 */
package app.dial.background;

import io.reactivex.functions.Consumer;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

public final class AuthorizationErrorConsumer<T> implements Consumer {
    public final CancellableContinuation<Long> continuation;

    @Override
    public void accept(Object object) {
        Throwable error = (Throwable) object;
        Continuation continuation = this.continuation;
        Intrinsics.checkNotNullExpressionValue(error, "it");
        // createFailure wraps the error as a failed Result. On resumption, the suspension point
        // rethrows this exception rather than producing a Long.
        continuation.resumeWith(kotlin.ResultKt.createFailure(error));
    }

    public AuthorizationErrorConsumer(CancellableContinuation<? super Long> continuation) {
        super();
        this.continuation = (CancellableContinuation<Long>) continuation;
    }
}
