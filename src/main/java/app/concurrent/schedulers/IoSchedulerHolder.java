/*
 * Creates one shared scheduler instance when the class loads, and SchedulerSupplier kind 0 returns
 * it.
 */
package app.concurrent.schedulers;

import io.reactivex.internal.schedulers.b;

public abstract class IoSchedulerHolder {
    public static final b ioScheduler = new b();
}
