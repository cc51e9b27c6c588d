/*
 * When the class loads, passes SchedulerSupplier kinds 3, 0 and 1 to
 * Preconditions.initFromCallable in that order, then stores SingletonScheduler.INSTANCE as
 * registry, then passes kind 2. Kind 3 is not a listed case in SchedulerSupplier, so it falls
 * through to the pooled scheduler.
 */
package app.concurrent.schedulers;

import app.editor.panels.Preconditions;
import app.threading.SingletonScheduler;

public abstract class SchedulerBootstrap  {
    public static final SingletonScheduler registry;

    static {
        Preconditions.initFromCallable( new SchedulerSupplier(3));
        Preconditions.initFromCallable(new SchedulerSupplier(0));
        Preconditions.initFromCallable(new SchedulerSupplier(1));

        registry = SingletonScheduler.INSTANCE;

        Preconditions.initFromCallable( new SchedulerSupplier(2));
    }
}
