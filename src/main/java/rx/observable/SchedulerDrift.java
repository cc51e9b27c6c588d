package rx.observable;

import java.util.concurrent.TimeUnit;

/**
 * Reads the scheduler drift tolerance, in minutes, from the system properties.
 */
public abstract class SchedulerDrift {
    static {
        // Falls back to 15 minutes when the property is absent or not a parsable long.
        long value = Long.getLong("rx2.scheduler.drift-tolerance", 15);
        TimeUnit unit = TimeUnit.MINUTES;
        unit.toNanos(value);
    }
}
