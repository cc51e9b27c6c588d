/*
 * Owns a one-thread scheduled executor built from the given factory and shuts it down on dispose.
 * When SchedulerPurger has purging on, the executor is also recorded in its registry.
 */
package app.threading;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class SchedulerBase implements Disposable {
    /**
     * volatile, so isDisposed sees a dispose made on another thread.
     */
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;

    public SchedulerBase(NamedThreadFactory namedThreadFactory) {
        boolean enabled = SchedulerPurger.purgeEnabled;
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, namedThreadFactory);
        if (SchedulerPurger.purgeEnabled && (newScheduledThreadPool instanceof ScheduledThreadPoolExecutor)) {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) newScheduledThreadPool;
            SchedulerPurger.registeredExecutors.put(scheduledThreadPoolExecutor, newScheduledThreadPool);
        }
        this.executor = newScheduledThreadPool;
    }

    @Override // io.reactivex.disposables.Disposable
    public final void dispose() {
        // Once the flag is set, later calls skip shutdownNow, which interrupts running tasks and
        // drops queued ones.
        if (!this.disposed) {
            this.disposed = true;
            this.executor.shutdownNow();
        }
    }

    @Override // io.reactivex.disposables.Disposable
    public final boolean isDisposed() {
        return this.disposed;
    }
}
