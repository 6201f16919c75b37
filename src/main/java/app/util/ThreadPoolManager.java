/*
 * Runs tasks on thread pools keyed by a caller's tag. The first execute for a tag creates its
 * pool, and later calls reuse it. Pools stay in the map for the manager's lifetime.
 */
package app.util;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {

  public HashMap<String, ThreadPoolExecutor> executors = new HashMap<>();

  public final int cpuCount = Runtime.getRuntime().availableProcessors();
  public final int corePoolSize = cpuCount + 1;
  /**
   * With 8 processors this gives 9 core and 25 maximum threads. Extra threads start only once the
   * 128-slot queue is full, and past that the task goes to the rejection handler.
   */
  public final int maxPoolSize = cpuCount * 3 + 1;

  public final long keepAliveSeconds = 3;
  public final int queueCapacity = 128;

  public void execute(String tag, Runnable runnable) {
    ThreadPoolExecutor existing = executors.get(tag);
    ThreadPoolExecutor executor = null;
    if (existing == null) {
      executor = new ThreadPoolExecutor(
              corePoolSize,
              maxPoolSize,
              keepAliveSeconds, TimeUnit.SECONDS,
              new ArrayBlockingQueue<Runnable>(queueCapacity),
              Executors.defaultThreadFactory(),
              DiscardPolicy.instance
      );
      // Idle threads, core ones included, exit after 3 seconds.
      executor.allowCoreThreadTimeOut(true);
      executors.put(tag, executor);
    } else {
      executor = existing;
    }

    executor.execute(runnable);
  }

  public static final class SingletonHolder {
    public static final ThreadPoolManager instance = new ThreadPoolManager();
  }

  public ThreadPoolManager() {

  }
}
