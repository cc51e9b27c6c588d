package app.sync2;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Kind 0 runs the command on the caller's thread before execute returns.
 */
public final class TaskDispatchExecutor implements Executor {
    // 0 runs directly; 1 and other values hand off to ArchTaskExecutor.
    public final int kind;

    public TaskDispatchExecutor(int i) {
        this.kind = i;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.kind) {
            case 0:
                command.run();
                return;
            // Kind 1 posts to the main thread, higher kinds run on arch's I/O pool: arch's own
            // main-thread and I/O executors (the app builds only kind 0).
            case 1:
                ArchTaskExecutor.getInstance().postToMainThread(command);
                return;
            default:
                ArchTaskExecutor.getInstance().executeOnDiskIO(command);
                return;
        }
    }
}
