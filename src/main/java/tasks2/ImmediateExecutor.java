package tasks2;

import java.util.concurrent.Executor;

/**
 * Runs a task's callbacks on the calling thread, unless the calls are already nested more than 15
 * deep on that thread (b counts the depth per thread): then they go to the background executor,
 * so long continuation chains cannot overflow the stack.
 */
public final class ImmediateExecutor implements Executor {
    private static final int MAX_DEPTH = 15;
    public ThreadLocal<Integer> b = new ThreadLocal<>();

    public ImmediateExecutor() {
    }

    private int incrementDepth() {
        Integer current = b.get();
        int depth = (current == null ? 0 : current) + 1;
        b.set(depth);
        return depth;
    }

    private void decrementDepth() {
        Integer current = b.get();
        int depth = (current == null ? 0 : current) - 1;
        if (depth == 0) {
            b.remove();
        } else {
            b.set(depth);
        }
    }

    @Override
    public final void execute(Runnable command) {
        try {
            if (incrementDepth() <= MAX_DEPTH) {
                command.run();
            } else {
                ExecutorProvider.INSTANCE.executor.execute(command);
            }
        } finally {
            decrementDepth();
        }
    }
}
