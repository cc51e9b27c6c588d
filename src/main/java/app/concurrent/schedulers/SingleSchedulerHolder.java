/*
 * Creates one shared SingleWorkerScheduler when the class loads, and SchedulerSupplier kind 2
 * returns it.
 */
package app.concurrent.schedulers;

import app.threading.SingleWorkerScheduler;

public abstract class SingleSchedulerHolder {
    public static final SingleWorkerScheduler singleScheduler = new SingleWorkerScheduler();
}
