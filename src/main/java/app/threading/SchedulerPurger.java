/*
 * Reads the purge settings from system properties once, when the class loads. When purging is on,
 * it starts one shared executor that runs CacheMaintenanceTask(1) at a fixed rate. SchedulerBase
 * reads purgeEnabled and adds its executors to registeredExecutors.
 */
package app.threading;

import app.cache.maintenance.CacheMaintenanceTask;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SchedulerPurger {
    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;
    public static final AtomicReference<ScheduledExecutorService> purgeServiceRef = new AtomicReference<>();
    public static final ConcurrentHashMap<ScheduledThreadPoolExecutor, ScheduledExecutorService> registeredExecutors = new ConcurrentHashMap<>();

    static {
        boolean parseBoolean;
        Properties properties = System.getProperties();
        if (properties.containsKey("rx2.purge-enabled")) {
            parseBoolean = Boolean.parseBoolean(properties.getProperty("rx2.purge-enabled"));
        } else {
            // Purging is on unless rx2.purge-enabled is present; when it is present, any value
            // other than "true", ignoring case, turns purging off.
            parseBoolean = true;
        }
        int period = 1;
        // The period is read only when purging is on; "abc" falls back to 1 second, and "5" makes
        // the task run every 5 seconds.
        if (parseBoolean && properties.containsKey("rx2.purge-period-seconds")) {
            try {
                period = Integer.parseInt(properties.getProperty("rx2.purge-period-seconds"));
            } catch (NumberFormatException ignored) {
                period = 1;
            }
        }
        purgeEnabled = parseBoolean;
        purgePeriodSeconds = period;
        if (parseBoolean) {
            purgeLoop:
            while (true) {
                AtomicReference<ScheduledExecutorService> atomicReference = purgeServiceRef;
                ScheduledExecutorService existing = atomicReference.get();
                if (existing != null) {
                    break;
                }
                ScheduledExecutorService newService = Executors.newScheduledThreadPool(1, new NamedThreadFactory("RxSchedulerPurge"));
                do {
                    // The compare-and-set stores this service only if no other service has been
                    // stored, which keeps a single purge executor.
                    if (atomicReference.compareAndSet(existing, newService)) {
                        CacheMaintenanceTask task = new CacheMaintenanceTask(1);
                        long delay = purgePeriodSeconds;
                        newService.scheduleAtFixedRate(task, delay, delay, TimeUnit.SECONDS);
                        break purgeLoop;
                    }
                } while (atomicReference.get() == existing);
                // another thread installed a purge service first
                newService.shutdownNow();
            }
        }
    }
}
