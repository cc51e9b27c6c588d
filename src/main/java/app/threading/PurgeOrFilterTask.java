/*
 * A Runnable that does one of two jobs, chosen by kind, and gives its four Object fields different
 * meanings for each job. The timed constructor sets kind 0: payload is a queue of DelayedEntry,
 * holder a SimpleDisposable, label the executor and owner the future of a repeating run of this
 * task. The filter constructor sets kind 1 and stores a fragment, a filter type, a title and a
 * description.
 */
package app.threading;

import rx.disposables.SimpleDisposable;

import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment;
import com.obmevia.sightplanmobile.shared.filtering.AdapterTaskRunnable;
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter;
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PurgeOrFilterTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object holder;
    public final Object label;
    public final Object owner;

    public PurgeOrFilterTask(AbstractFilterFragment fragment, SubFilterScreenType selectedFilter, String title, String description) {
        this.kind = 1;
        this.owner = fragment;
        this.payload = selectedFilter;
        this.holder = title;
        this.label = description;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ConcurrentLinkedQueue concurrentLinkedQueue = (ConcurrentLinkedQueue) this.payload;
                if (!concurrentLinkedQueue.isEmpty()) {
                    long nanoTime = System.nanoTime();
                    for (DelayedEntry entry : (ConcurrentLinkedQueue<DelayedEntry>) concurrentLinkedQueue) {
                        // Walks the queue in its own order and stops at the first entry whose
                        // deadline is still ahead, so the entries after it wait for the next run.
                        if (entry.deadlineNanos <= nanoTime) {
                            // remove succeeds for only one caller, so concurrent runs dispose a
                            // given entry at most once here.
                            if (concurrentLinkedQueue.remove(entry)) {
                                SimpleDisposable disposable = (SimpleDisposable) this.holder;
                                // Expired entries are disposed only while the holder is not
                                // disposed; the second check rereads the flag under the holder's
                                // lock.
                                if (disposable.disposed) {
                                    continue;
                                }
                                synchronized (disposable) {
                                    if (disposable.disposed) {
                                        continue;
                                    }
                                }
                                entry.dispose();
                            }
                        } else {
                            return;
                        }
                    }
                }
                return;
            default:
                // The adapter is built on the thread running this task and then handed to the
                // fragment's UI handler inside an AdapterTaskRunnable.
                FilterAdapter adapter = ((AbstractFilterFragment) this.owner).configureAndProvideAdapter((SubFilterScreenType) this.payload, (String) this.holder, (String) this.label);
                AbstractFilterFragment.getUiHandler((AbstractFilterFragment) this.owner).post(new AdapterTaskRunnable(1, this, adapter));
                return;
        }
    }

    public PurgeOrFilterTask(long delay, TimeUnit unit, NamedThreadFactory threadFactory) {
        this.kind = 0;
        // Example: 60 SECONDS gives 60,000,000,000 ns, used both as the first delay and as the gap
        // between runs; a null unit schedules nothing and leaves label and owner null.
        long nanos = unit != null ? unit.toNanos(delay) : 0L;
        this.payload = new ConcurrentLinkedQueue<>();
        this.holder = new SimpleDisposable();
        ScheduledExecutorService service;
        ScheduledFuture<?> future;
        if (unit != null) {
            service = Executors.newScheduledThreadPool(1, new io.reactivex.rxjava3.internal.schedulers.RxThreadFactory("RxCachedWorkerPoolEvictor"));
            future = service.scheduleWithFixedDelay(this, nanos, nanos, TimeUnit.NANOSECONDS);
        } else {
            service = null;
            future = null;
        }
        this.label = service;
        this.owner = future;
    }
}
