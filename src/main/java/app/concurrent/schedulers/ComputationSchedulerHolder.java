/*
 * Creates one shared ComputationWorkerScheduler when the class loads, and SchedulerSupplier kind 1
 * returns it.
 */
package app.concurrent.schedulers;

import app.threading.ComputationWorkerScheduler;

public abstract class ComputationSchedulerHolder {
    public static final ComputationWorkerScheduler computationScheduler = new ComputationWorkerScheduler();
}
