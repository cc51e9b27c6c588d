/*
 * When the class loads, builds a one-thread scheduled executor from PooledScheduler's shared
 * thread factory and adds it to SchedulerPurger's registry only if purging is on. It then exposes
 * a new PooledScheduler as pool.
 */
package app.concurrent.schedulers;

import app.threading.PooledScheduler;
import app.threading.SchedulerPurger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SchedulerPoolHolder {
    public static final PooledScheduler pool;

    static {
        PooledScheduler pooledScheduler = new PooledScheduler();
        AtomicReference<ScheduledExecutorService> executorReference = new AtomicReference<>();
        boolean purgeEnabled = SchedulerPurger.purgeEnabled;
        ThreadFactory threadFactory = PooledScheduler.THREAD_FACTORY;
        // A core size of 1 means scheduled tasks on this executor run one at a time on a single
        // worker thread.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, threadFactory);
        // Register the executor for purging when purging is enabled.
        if (SchedulerPurger.purgeEnabled && (scheduledExecutorService instanceof ScheduledThreadPoolExecutor)) {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) scheduledExecutorService;
            // The executor is both key and value, so the registry map works as a set of executors.
            SchedulerPurger.registeredExecutors.put(scheduledThreadPoolExecutor, scheduledThreadPoolExecutor);
        }
        // lazySet is an ordered write that other threads may not see at once.
        executorReference.lazySet(scheduledExecutorService);
        pool = pooledScheduler;
    }
}
