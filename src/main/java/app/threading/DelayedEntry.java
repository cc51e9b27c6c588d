/*
 * A SchedulerBase that carries a deadlineNanos, which its constructor sets to zero.
 */
package app.threading;

public final class DelayedEntry extends SchedulerBase {
    public final long deadlineNanos;

    public DelayedEntry(NamedThreadFactory namedThreadFactory) {
        super(namedThreadFactory);
        this.deadlineNanos = 0;
    }
}
