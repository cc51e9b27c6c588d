/*
 * Builds, once, the shared executors that Task2 uses: a general pool chosen by runtime, a
 * single-threaded scheduler, and an ImmediateExecutor. The pool depends on the java.runtime.name
 * system property. Android gets a bounded ThreadPoolExecutor sized by BoltsExecutors, and anything
 * else, a missing property included, gets a cached thread pool. Task2 reads INSTANCE's fields into
 * its own static constants.
 */
package tasks2;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


public final class ExecutorProvider {
    public static final ExecutorProvider INSTANCE = new ExecutorProvider();
    public final ImmediateExecutor callbackExecutor;
    public final ExecutorService executor;
    public final ScheduledExecutorService scheduledExecutor;

    public ExecutorProvider() {
        String runtimeName = System.getProperty("java.runtime.name");
        // Lowercases with Locale.US so the "android" match does not depend on the device locale.
        if (runtimeName == null || !runtimeName.toLowerCase(Locale.US).contains("android")) {
            this.executor = Executors.newCachedThreadPool();
        } else {
            BoltsExecutors boltsExecutors = BoltsExecutors.INSTANCE;
            TimeUnit timeUnit = TimeUnit.SECONDS;
            LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
            int corePoolSize = BoltsExecutors.CORE_POOL_SIZE;
            int maxPoolSize = BoltsExecutors.MAX_POOL_SIZE;
            // ThreadPoolExecutor adds threads past the core count only when the queue refuses a
            // task. An unbounded LinkedBlockingQueue accepts every task, so this pool stays at
            // corePoolSize threads, 5 on a 4-processor device.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, timeUnit, linkedBlockingQueue);
            this.executor = threadPoolExecutor;
            // With the 1-second keep-alive, even core threads end after one idle second.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        ImmediateExecutor threadLocalExecutor = new ImmediateExecutor();
        // Assigns a fresh ThreadLocal to b before the executor is published through
        // callbackExecutor.
        threadLocalExecutor.b = new ThreadLocal<>();
        this.callbackExecutor = threadLocalExecutor;
    }
}
