/*
 * Rejection handler that does nothing, shared as one static instance. A task refused by a pool,
 * because its queue and threads are full or it is shut down, is dropped without any exception.
 */
package app.codec;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardHandler implements RejectedExecutionHandler {
    public static final DiscardHandler INSTANCE;

    static {
        DiscardHandler discardHandler = new DiscardHandler();
        INSTANCE = discardHandler;
    }

    // Rejected tasks are silently dropped
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {

    }
}
