/*
 * Captures the data and external storage directories and their StatFs once, using double-checked
 * locking: a lock-free read of the volatile initialized flag, then a re-check under the lock.
 * createOrRestat reuses a given StatFs through restat or builds a new one, and yields null for a
 * missing or unqueryable directory.
 */
package app.storage2;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageInfo {
    public static final long REFRESH_INTERVAL_MS= TimeUnit.MINUTES.toMillis(2);

    public static StorageInfo instance;

    public volatile File dataDirectory;
    public volatile File externalDirectory;

    public volatile StatFs dataStats= null;
    public volatile StatFs externalStats= null;

    public final ReentrantLock lock= new ReentrantLock();
    /**
     * Set from SystemClock.uptimeMillis, which does not advance during deep sleep.
     */
    public long lastRefreshTime;
    public volatile boolean initialized= false;

    /**
     * Creates or refreshes the stats for the given directory; returns null when
     * the directory is missing or cannot be queried.
     */
    public static StatFs createOrRestat(StatFs stats, File dataDirectory) {
        StatFs result= null;
        if (dataDirectory != null && dataDirectory.exists()) {
            try {
                if (stats == null) {
                    stats= new StatFs(dataDirectory.getAbsolutePath());
                } else {
                    stats.restat(dataDirectory.getAbsolutePath());
                }
                // Set only after success, so a throw returns null even when a StatFs was passed
                // in.
                result= stats;
            } catch (IllegalArgumentException ex) {
                /* directory cannot be queried */
            }
        }

        return result;
    }

    /**
     * Captures the storage directories and their stats once.
     */
    public final void ensureInitialized() {
        if (!initialized) {
            lock.lock();

            try {
                // Re-checked because another thread may have finished setup while this one waited
                // on the lock.
                if (!initialized) {
                    dataDirectory= Environment.getDataDirectory();
                    externalDirectory= Environment.getExternalStorageDirectory();

                    dataStats= createOrRestat(dataStats, dataDirectory);
                    externalStats= createOrRestat(externalStats, externalDirectory);

                    lastRefreshTime= SystemClock.uptimeMillis();

                    // Written last, so a thread that sees true through the volatile read also sees
                    // the fields set above.
                    initialized= true;
                }
            } finally {
                lock.unlock();

            }
        }
    }
}
