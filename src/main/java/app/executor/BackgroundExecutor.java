/*
 * Runs tasks on a cached thread pool that is created lazily under the class lock on first use and
 * then reused by later calls.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    public static ExecutorService executor;

    public static void runInBackground(Runnable runnable) {
        ExecutorService current;
        synchronized (BackgroundExecutor.class) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }

            current = executor;
        }

        current.execute(runnable);
    }
}
