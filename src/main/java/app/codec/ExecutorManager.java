/*
 * Runs tasks on thread pools keyed by a tag string. The pools live in a map held by a single
 * instance reached through InstanceHolder. Each pool is created on first use of its tag, with
 * sizes taken from the CPU count, and overflow tasks are dropped silently through DiscardHandler.
 */
package app.codec;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class ExecutorManager {
    /**
     * The nested holder is initialized by the JVM only when first touched, which is when the
     * shared instance gets created.
     */
    public static final class InstanceHolder {
        public static final InstanceHolder NONE = null;
        public static final ExecutorManager instance = new ExecutorManager(null);
    }



    public HashMap<String, ThreadPoolExecutor> executors = new HashMap<>();

    /**
     * Field initializers run in declaration order, so cpuCount must come before the sizes derived
     * from it. With 4 processors the pool has 5 core and 13 maximum threads.
     */
    public final int cpuCount = Runtime.getRuntime().availableProcessors();

    public final int corePoolSize = cpuCount + 1;

    public final int maxPoolSize = cpuCount * 3 + 1;

    public final long keepAliveSeconds = 3L;


    /**
     * The bounded queue makes a pool start threads beyond the core count only once 128 tasks are
     * waiting. Past the maximum thread count, further tasks are rejected.
     */
    public final int queueCapacity = 128;

    public ExecutorManager(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    // One lazily created pool per tag
    public final void execute(String str, Runnable runnable) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        ThreadPoolExecutor threadPoolExecutor = this.executors.get(str);
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new ArrayBlockingQueue(this.queueCapacity), Executors.defaultThreadFactory(), DiscardHandler.INSTANCE);
            // Core threads also exit after 3 idle seconds, so a tag that goes quiet ends up with
            // no live threads.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            HashMap<String, ThreadPoolExecutor> hashMap = this.executors;
            hashMap.put(str, threadPoolExecutor);
        }
        threadPoolExecutor.execute(runnable);
    }
}
