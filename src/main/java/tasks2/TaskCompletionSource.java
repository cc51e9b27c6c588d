package tasks2;

/**
 * The producer side of a {@link Task2}: whoever runs the work completes the task through it.
 * Field a is the task that the consumers see.
 */
public final class TaskCompletionSource {
    public final Task2 a = new Task2();

    public TaskCompletionSource() {
    }

    /**
     * Completes the task with the error. A task that is already complete makes this throw.
     */
    public final void b(Exception exception) {
        Task2 task = this.a;
        synchronized (task.lock) {
            if (task.completed) {
                throw new IllegalStateException("Cannot set the error on a completed task.");
            }
            task.completed = true;
            task.error = exception;
            task.lock.notifyAll();
            task.runContinuations();
        }
    }
}
