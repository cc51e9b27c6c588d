package tasks2;

import bolts.Continuation;

import app.errors.ErrorResult;

import app.support.TaskRunnable;

import retrofit2.a_2;
import retrofit2.y_2;

/**
 * Continuation that hands the finished task to the stored executor instead of running it on the
 * completing thread.
 */
public final class ContinuationRunner implements Continuation {
    public final y_2 completionSource;
    public final Continuation continuation;
    public final a_2 executor;

    public ContinuationRunner(y_2 taskCompletionSource, Continuation continuation, a_2 threadLocalExecutor) {
        this.completionSource = taskCompletionSource;
        this.continuation = continuation;
        this.executor = threadLocalExecutor;
    }

    public final void a(Task2 task) {
        Continuation continuation = this.continuation;
        a_2 callbackExecutor = this.executor;
        y_2 taskCompletionSource = this.completionSource;
        try {
            callbackExecutor.execute(new TaskRunnable(taskCompletionSource, continuation, task));
        } catch (Exception exception) {
            taskCompletionSource.b(new ErrorResult(exception));
        }
    }
}
