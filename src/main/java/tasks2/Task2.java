/*
 * Holds one asynchronous outcome that moves once from pending to completed with a result, an error
 * or a cancellation, with all state guarded by lock. Every completion path checks completed, sets
 * the outcome, wakes threads waiting on lock, then runs the queued continuations once and drops
 * the list. callInBackground hands a callable to an executor through a TaskCompletionSource and
 * returns that source's a task. ContinuationRunner feeds continuations through the same kind of
 * source. The shared executors come from ExecutorProvider, and TRUE_TASK and FALSE_TASK are
 * completed while the class loads.
 */
package tasks2;

import app.status.ActionRunnable;

import bolts.Continuation;

import bolts.ExecutorException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;


public final class Task2 {
    public static final ExecutorService EXECUTOR = ExecutorProvider.INSTANCE.executor;
    public static final ImmediateExecutor CALLBACK_EXECUTOR = ExecutorProvider.INSTANCE.callbackExecutor;
    public static final Task2 TRUE_TASK;
    public static final Task2 FALSE_TASK;
    public boolean completed;
    public ArrayList continuations = new ArrayList();
    public boolean cancelled;
    public Exception error;
    public final Object lock = new Object();
    public Object result;

    static {
        MainThreadExecutor mainExecutor = BoltsExecutors.INSTANCE.mainExecutor;
        // These build tasks completed with a null result and cancelled, and then discard them.
        new Task2(null);
        TRUE_TASK = new Task2(Boolean.TRUE);
        FALSE_TASK = new Task2(Boolean.FALSE);
        new Task2(0);
    }

    /**
     * The int argument is ignored, and the new task is cancelled at once.
     */
    public Task2(int i) {
        trySetCancelled();
    }

    public Task2(Boolean result) {
        trySetResult(result);
    }

    public static Task2 forError(Exception exception) {
        Task2 task = new Task2();
        synchronized (task.lock) {
            // The task was just created, so this check never throws here.
            if (task.completed) {
                throw new IllegalStateException("Cannot set the error on a completed task.");
            }
            task.completed = true;
            task.error = exception;
            task.lock.notifyAll();
            // Continuations run while lock is still held.
            task.runContinuations();
        }
        return task;
    }

    public final Exception getError() {
        Exception exception;
        synchronized (this.lock) {
            exception = this.error;
        }
        return exception;
    }

    public final boolean isFaulted() {
        boolean faulted;
        synchronized (this.lock) {
            // getError takes the same lock again, which Java's reentrant monitors allow.
            faulted = getError() != null;
        }
        return faulted;
    }

    /**
     * Must run only once per task, because it sets continuations to null and a second call would
     * throw NullPointerException. Each completion path in this class checks completed first, which
     * keeps it to one call.
     */
    public final void runContinuations() {
        synchronized (this.lock) {
            Iterator it = this.continuations.iterator();
            // An exception from one continuation ends the loop, so later continuations are not
            // called and the list is not cleared.
            while (it.hasNext()) {
                try {
                    ((Continuation) it.next()).a(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            this.continuations = null;
        }
    }

    public static Task2 callInBackground(Callable callable, Executor executor) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        try {
            executor.execute(new ActionRunnable(15, taskCompletionSource, false, callable));
        } catch (Exception exception) {
            // If the executor rejects the runnable, the exception is wrapped in an
            // ExecutorException and handed to the source's b rather than thrown.
            taskCompletionSource.b(new ExecutorException(exception));
        }
        return taskCompletionSource.a;
    }

    /**
     * Creates a pending task: not completed, with no result, error or cancellation.
     */
    public Task2() {
    }

    public final boolean trySetCancelled() {
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.cancelled = true;
            this.lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    public final boolean trySetResult(Object result) {
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.result = result;
            this.lock.notifyAll();
            runContinuations();
            return true;
        }
    }
}
