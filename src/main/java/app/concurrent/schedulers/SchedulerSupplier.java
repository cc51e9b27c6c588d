/*
 * Maps an integer kind to one of the static scheduler instances held by the holder classes, so a
 * caller can fetch a scheduler through the Callable interface.
 */
package app.concurrent.schedulers;

import java.util.concurrent.Callable;

// Supplies one of the shared scheduler instances, selected by kind.
public final class SchedulerSupplier implements Callable {
    public final int kind;

    public SchedulerSupplier(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0, 1 and 2 pick the io, computation and single schedulers. Any other value, such as
     * the 3 that SchedulerBootstrap passes or a negative number, falls through to the pool.
     * Repeated calls return the same static instance.
     */
    public final Object call() {
        switch (this.kind) {
            case 0:
                return IoSchedulerHolder.ioScheduler;
            case 1:
                return ComputationSchedulerHolder.computationScheduler;
            case 2:
                return SingleSchedulerHolder.singleScheduler;

        }
        return SchedulerPoolHolder.pool;
    }
}
