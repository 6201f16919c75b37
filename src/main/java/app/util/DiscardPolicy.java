/*
 * A shared thread-pool rejection handler that does nothing. A task refused by a saturated or
 * shut-down executor is dropped silently, with no exception thrown.
 */
package app.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardPolicy implements RejectedExecutionHandler {
    public static final DiscardPolicy instance = new DiscardPolicy();

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
    }
}
