/*
 * Bridges a completed Task2 to a continuation by scheduling a TaskRunnable on the given executor.
 */
package tasks2;

import bolts.Continuation;

import bolts.ExecutorException;

import app.support.TaskRunnable;


public final class ContinuationRunner implements Continuation {
    public final TaskCompletionSource completionSource;
    public final Continuation continuation;
    public final ImmediateExecutor executor;

    public ContinuationRunner(TaskCompletionSource taskCompletionSource, Continuation continuation, ImmediateExecutor threadLocalExecutor) {
        this.completionSource = taskCompletionSource;
        this.continuation = continuation;
        this.executor = threadLocalExecutor;
    }

    /**
     * The task, the continuation and the completion source travel together in one TaskRunnable.
     */
    public final void a(Task2 task) {
        Continuation continuation = this.continuation;
        ImmediateExecutor callbackExecutor = this.executor;
        TaskCompletionSource taskCompletionSource = this.completionSource;
        try {
            callbackExecutor.execute(new TaskRunnable(taskCompletionSource, continuation, task));
        } catch (Exception exception) {
            // If the executor throws while accepting the runnable, the exception is wrapped in an
            // ExecutorException and handed to the completion source's b, so the failure is not
            // thrown to the caller.
            taskCompletionSource.b(new ExecutorException(exception));
        }
    }
}
