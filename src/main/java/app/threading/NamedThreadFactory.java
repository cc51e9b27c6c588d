/*
 * Creates threads named from a prefix and a running count, using the inherited AtomicLong value as
 * that counter so that concurrent calls get distinct numbers.
 */
package app.threading;

import app.text.StringUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {
    private static final long serialVersionUID = -7789753024099756196L;
    public final String prefix;
    public final int priority;
    public final boolean daemon;

    public NamedThreadFactory(String prefix) {
        // Defaults to priority 5 with the daemon flag off.
        this(prefix, 5, false);
    }

    public NamedThreadFactory(String prefix, int priority, boolean daemon) {
        this.prefix = prefix;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The counter is incremented before use, so prefix "io" yields "io-1", then "io-2".
        String name = this.prefix + '-' + incrementAndGet();
        // A daemon flag of true yields a NonBlockingWorkerThread; otherwise a plain Thread is
        // created.
        Thread thread = this.daemon ? new NonBlockingWorkerThread(runnable, name) : new Thread(runnable, name);
        thread.setPriority(this.priority);
        thread.setDaemon(true);
        return thread;
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringUtils.appendTwoStrings(new StringBuilder("RxThreadFactory["), this.prefix, "]");
    }
}
