/*
 * A SchedulerBase whose single executor thread comes from the given factory; it adds nothing.
 */
package app.threading;

public final class SingleThreadScheduler extends SchedulerBase {
    public SingleThreadScheduler(NamedThreadFactory namedThreadFactory) {
        super(namedThreadFactory);
    }
}
