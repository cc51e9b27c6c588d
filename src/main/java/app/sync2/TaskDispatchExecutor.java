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
            // Kind 1 and all higher kinds call different ArchTaskExecutor entry points.
            case 1:
                ArchTaskExecutor.a(command);
                return;
            default:
                ArchTaskExecutor.b(command);
                return;
        }
    }
}
