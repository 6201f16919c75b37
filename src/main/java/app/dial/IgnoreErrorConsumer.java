/*
 * Shared stateless RxJava error consumer that discards every Throwable, so a subscription using it
 * ends silently on error.
 */
package app.dial;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        // Errors are deliberately ignored.
    }
}
