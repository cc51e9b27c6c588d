/*
 * A Runnable whose work is chosen by the mode given at construction. Mode 0 does nothing. Mode 1
 * drops shut-down executors from SchedulerPurger's registry and purges the rest. Any other mode
 * trims MediaCache, while holding its lock, once the total size exceeds maxSize. It reads and
 * writes the static state of SchedulerPurger and MediaCache directly.
 */
package app.cache.maintenance;

import app.media2.MediaCache;
import app.media2.RecordingEntry;

import app.threading.SchedulerPurger;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import timber.log.Timber;

public final class CacheMaintenanceTask implements Runnable {

    /**
     * The mode
     */
    private final int mode;

    /**
     * Constructor
     *
     * @param mode The mode that selects the work done in {@link #run()}
     */
    public CacheMaintenanceTask(final int mode) {
        super();
        this.mode = mode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> {
            }
            case 1 -> {
                for (final ScheduledThreadPoolExecutor executor :
                        new ArrayList<ScheduledThreadPoolExecutor>(((AbstractMap<ScheduledThreadPoolExecutor, ?>) SchedulerPurger.registeredExecutors).keySet())) {
                    if (executor.isShutdown()) {
                        SchedulerPurger.registeredExecutors.remove(executor);
                    } else {
                        // ThreadPoolExecutor.purge removes cancelled tasks still waiting in the
                        // executor's queue.
                        executor.purge();
                    }
                }
            }

            default -> {
                if (MediaCache.enabled) {
                    final HashMap<String, RecordingEntry> all = MediaCache.entries;
                    if (!all.isEmpty()) {
                        MediaCache.lock.lock();
                        // Trimming happens only when the cache is enabled, has entries, and this
                        // total is strictly above maxSize.
                        long total = MediaCache.totalSize();
                        final long byteLimit = MediaCache.maxSize;
                        if (total > byteLimit) {
                            Timber.d("Total cache size is too large. Trimming");
                            final List<RecordingEntry> entries = new ArrayList<>(all.values());
                            Collections.sort(entries);
                            Collections.reverse(entries);
                            // Aims to go down to 80% of the limit rather than just under it. With
                            // a total of 1200 and a limit of 1000, the target is 1200 - 800 = 400.
                            final long trimSize = total - Math.round(byteLimit * 0.8f); // Make sure we can keep at least 20% free
                            Timber.d("We need to trim %d bytes from our cache", trimSize);
                            long freed = 0;
                            // After the sort and the reverse, the list is in descending natural
                            // order. Walking from the last index down therefore visits entries in
                            // ascending RecordingEntry order, and the loop stops when the target
                            // is reached or the list runs out.
                            int index = entries.size() - 1;
                            while (freed < trimSize && index >= 0) {
                                freed += entries.get(index).timestamp; // Increment the bytes that are going to be free when this goes
                                final File file = new File(entries.get(index).name);
                                Timber.d("Removing file %s [%d] from cache", file.getName(), file.lastModified());
                                file.delete();
                                final HashMap<String, RecordingEntry> current = MediaCache.entries;
                                final RecordingEntry removed = entries.get(index);
                                String key = null;
                                // Find the key under which the removed entry is stored
                                if (MediaCache.enabled && !current.isEmpty()) {
                                    MediaCache.lock.lock();
                                    for (final String candidate : current.keySet()) {
                                        // Finds the map key by equality with the removed entry.
                                        // When nothing matches, key stays null and is passed to
                                        // remove as is.
                                        if (MediaCache.entries.get(candidate).equals(removed)) {
                                            key = candidate;
                                            break;
                                        }
                                    }
                                    MediaCache.lock.unlock();
                                }
                                current.remove(key);
                                --index;
                            }
                            Timber.d("Cleared %d bytes from cache", freed);
                        }
                        // Pairs with the lock taken before the size check, so it runs whether or
                        // not any trimming was done.
                        MediaCache.lock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Does nothing
     */
    private void doNothing() {
        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return switch (this.mode) {
            // Mode 0 identifies itself by name; every other mode falls back to the Object form.
            case 0 -> "EmptyRunnable";
            default -> super.toString();
        };
    }

}
