/*
 * Exposes one shared SchedulerDrift as INSTANCE and declares nothing of its own.
 */
package app.threading;

import rx.observable.SchedulerDrift;

public final class SingletonScheduler extends SchedulerDrift {
    public static final SingletonScheduler INSTANCE = new SingletonScheduler();
}
