/*
 * Keeps a data source's result, failure, progress, state and extras under the instance lock, with
 * subscriber and executor pairs in a concurrent queue. State begins IN_PROGRESS; setFailure moves
 * it to FAILURE at most once and notifies every queued subscriber, while close marks the source
 * closed, hands any held result to releaseResult and empties the queue. Each notification is a
 * SubscriberNotifier run on the executor its subscriber gave, with its flags read before
 * scheduling.
 */
package datasource;

import android.util.Pair;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import result.DataResult;

/**
 * Abstract base-class for data source implementations.
 */
public abstract class AbstractDataSource implements DataSource {

    public DataResult result = null;

    public Throwable failure = null;

    public float progress = 0.0f;

    public boolean closed = false;

    public DataSourceStatus state = DataSourceStatus.IN_PROGRESS;

    public Map<String, Object> extras;

    /**
     * The concurrent queue lets notifySubscribers iterate without the lock while c adds pairs; its
     * iterator is weakly consistent, so a pair added mid-loop may or may not be reached.
     */
    public final ConcurrentLinkedQueue<Pair<DataSubscriber, Executor>> subscribers =
            new ConcurrentLinkedQueue<Pair<DataSubscriber, Executor>>();

    /**
     * Returns true once the data source is no longer in progress.
     */
    @Override
    public final synchronized boolean a() {
        return state != DataSourceStatus.IN_PROGRESS;
    }

    /**
     * Returns the exception with which this data source failed or null if it didn't fail.
     */
    @Override
    public final synchronized Throwable b() {
        return failure;
    }

    /**
     * Queues the pair only while IN_PROGRESS, and notifies at once when a result is held or the
     * state is already final; a closed source gets neither. For example, subscribing after
     * setFailure skips the queue but schedules one notifier with isFailed true.
     */
    @Override
    public final void c(
            DataSubscriber subscriber,
            AbstractExecutorService executor) {
        Objects.requireNonNull(executor);
        boolean shouldNotify = false;
        synchronized (this) {
            if (isClosed()) {
                return;
            }
            if (state == DataSourceStatus.IN_PROGRESS) {
                subscribers.add(Pair.create(subscriber, executor));
            }
            shouldNotify =
                    hasResult() || a() || isClosedAndPending();
        }

        // execute is called outside the lock, so an executor that runs the notifier inline does
        // not do so while this source is locked.
        if (shouldNotify) {
            boolean isFailed;
            synchronized (this) {
                isFailed = state == DataSourceStatus.FAILURE;
            }
            boolean isClosed = isClosedAndPending();
            executor.execute(new SubscriberNotifier(this, isFailed, subscriber, isClosed));
        }
    }

    /**
     * Returns true only on the first call. The result is detached under the lock and released
     * outside it; if still IN_PROGRESS the subscribers are notified, but their notifiers carry
     * isClosed true and so call neither subscriber method.
     */
    @Override
    public boolean close() {
        DataResult closeResult;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            closeResult = result;
            result = null;
        }
        if (closeResult != null) {
            releaseResult(closeResult);
        }
        if (!a()) {
            notifySubscribers();
        }
        synchronized (this) {
            // Cleared after notifySubscribers has iterated, so queued subscribers are scheduled
            // before being dropped.
            subscribers.clear();
        }
        return true;
    }

    /**
     * Releases the result after close. Subclasses which produce results that must be closed should
     * override this.
     */
    public void releaseResult(Object result) {}

    public final synchronized boolean isClosed() {
        return closed;
    }

    public final void notifySubscribers() {
        boolean isFailed;
        synchronized (this) {
            isFailed = state == DataSourceStatus.FAILURE;
        }
        boolean isClosed = isClosedAndPending();
        for (Pair<DataSubscriber, Executor> pair : subscribers) {
            DataSubscriber subscriber = pair.first;
            Executor executor = pair.second;
            executor.execute(new SubscriberNotifier(this, isFailed, subscriber, isClosed));
        }
    }

    /**
     * Takes effect only while open and IN_PROGRESS; a second call or one after close returns false
     * and keeps the first failure and extras.
     */
    public final boolean setFailure(Throwable failure, Map<String, Object> extras) {
        boolean success = false;
        synchronized (this) {
            if (!closed && (state == DataSourceStatus.IN_PROGRESS)) {
                success = true;
                state = DataSourceStatus.FAILURE;
                this.failure = failure;
                this.extras = extras;
            }
        }
        if (success) {
            notifySubscribers();
        }
        return success;
    }

    @Override
    public final Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public final synchronized float getProgress() {
        return progress;
    }

    @Override
    public synchronized Object getResult() {
        return result;
    }

    public final synchronized boolean isClosedAndPending() {
        return isClosed() && !a();
    }

    @Override
    public synchronized boolean hasResult() {
        return result != null;
    }

}
