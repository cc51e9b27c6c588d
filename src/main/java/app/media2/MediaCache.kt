/*
 * Maintains an on-disk media cache in a mediaCache folder under a base directory, with an
 * in-memory index from key to file entry. initialize must run first: it creates the folder,
 * rebuilds the index from the files on disk, turns on enabled and sets the size limit. Until then
 * the add, lookup, contains, clear, size and eviction methods return early with nothing done or a
 * default value. Entries are added by copying a file or blob in under a key with non-alphanumerics
 * replaced by underscores, and lookups try that normalized key and then the raw one. Each add ends
 * with a limit check that can start a maintenance task on a new thread.
 */
package app.media2

import android.net.Uri
import android.webkit.MimeTypeMap
import com.couchbase.lite.p as Blob
import app.files2.ObmeViaUtils as FileCopyUtils
import app.cache.maintenance.CacheMaintenanceTask
import timber.log.Timber
import java.io.File
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock

object MediaCache {
    /**
     * 1024 * 1024 * 1024 is 1,073,741,824, which still fits in Int, so the product does not
     * overflow before the conversion; this is the ceiling for maxSize.
     */
    private const val MAX_SIZE_BYTES: Long = (1024 * 1024 * 1024).toLong()
    /**
     * Both are set only by initialize, and cacheDir is always baseDir followed by /mediaCache.
     */
    lateinit var baseDir: String
    lateinit var cacheDir: String

    /**
     * Set once the folder exists or is created; nothing here sets it back to false, so a later
     * failed mkdir keeps an earlier true.
     */
    @JvmField
    var ready = false

    /**
     * Only initialize sets this, and only after the index has been rebuilt.
     */
    @JvmField
    var enabled = false

    @JvmField
    var maxSize: Long = MAX_SIZE_BYTES

    /**
     * Keys differ by source: initialize uses on-disk file names with extension, addFile with
     * keepName uses the source file name, and the other adds use the normalized key.
     */
    @JvmField
    val entries: HashMap<String, RecordingEntry> = HashMap()

    /**
     * Held around index writes and the sum in totalSize; the get and containsKey calls in the
     * lookup paths run without it.
     */
    @JvmField
    val lock = ReentrantLock()

    /**
     * Returns 0 when disabled or empty, otherwise the sum of every entry's timestamp field taken
     * under the lock. The lock is reentrant, so this works when called from an add that already
     * holds it.
     */
    @JvmStatic
    fun totalSize(): Long {
        if (enabled && entries.isNotEmpty()) {
            lock.lock()
            val total = entries.values.sumOf { entry -> entry.timestamp }
            lock.unlock()
            Timber.d("Total Cache: File count %d Size %d", entries.size, total)
            return total
        }
        return 0
    }

    /**
     * Precondition: the key must be in entries, or the !! throws NullPointerException. If the file
     * is gone, the whole index is rebuilt from disk and the lookup restarts through lookupUri,
     * which returns null if the key no longer maps.
     */
    @JvmStatic
    fun getUri(key: String): Uri? {
        val filename = entries[key]!!.name
        val file = File(filename)

        // If file does not exist re-prepare and try again. Recursive.
        if (!file.exists()) {
            initialize(baseDir)
            return lookupUri(key)
        }

        // Touching the file marks it as just used; reading lastModified back stores the time the
        // filesystem recorded, which can differ from the value passed in.
        file.setLastModified(AppDate().time)
        entries[key]!!.date = AppDate(file.lastModified())
        return Uri.fromFile(File(filename))
    }

    /**
     * Copies an existing file into the cache and indexes it. A missing source or a failed copy
     * returns without touching the index.
     */
    @JvmStatic
    fun addFile(baseKey: String?, path: String, keepName: Boolean) {
        if (!enabled) return
        if (baseKey == null) {
            throw IllegalArgumentException("Cannot normalize a NULL key")
        }

        // Every character outside a-z, A-Z and 0-9 becomes an underscore, so clip-01.mp4 becomes
        // clip_01_mp4, and distinct ids such as a-b and a.b both become a_b.
        val key = baseKey.replace("[^a-zA-Z0-9]".toRegex(), "_")
        val file = File(path)

        if (!file.exists()) {
            return
        }

        // If the cache folder has vanished, it is recreated and the index rebuilt before copying.
        if (!File(cacheDir).exists()) {
            initialize(baseDir)
        }

        val filename = file.absolutePath
        val targetPath: String
        if (keepName) {
            targetPath = "$cacheDir/${file.name}"
        } else {
            // getFileExtensionFromUrl returns an empty string when it finds no extension, and a
            // path containing spaces can give none; the retry strips all whitespace, so /sdcard/My
            // Clip.mp4 is retried as /sdcard/MyClip.mp4 and yields mp4, giving a target of the key
            // plus .mp4.
            val extension: String =
                MimeTypeMap.getFileExtensionFromUrl(filename)!!.ifEmpty {
                    MimeTypeMap.getFileExtensionFromUrl(Regex("\\s").replace(filename, "")) ?: ""
                }
            targetPath =
                "$cacheDir/" + key + if (extension.isNotEmpty()) ".$extension" else ""
        }
        Timber.d("Adding file %s to cache under ID %s - %s", file.name, key, targetPath)

        val targetFile = File(targetPath)
        if (!FileCopyUtils.copyFile(file.absolutePath, targetPath)) {
            Timber.e("Failed to copy file [%s] to [%s]", file.absolutePath, targetPath)
            return
        }
        // Readable by every user, not only the owning app.
        targetFile.setReadable(true, false)

        lock.lock()
        if (keepName) {
            // Both branches record the source file's length and modification time, not the copy's.
            entries[file.name] = RecordingEntry(
                targetPath,
                file.length(),
                AppDate(file.lastModified()),
            )
        } else {
            entries[key] = RecordingEntry(
                targetPath,
                file.length(),
                AppDate(file.lastModified()),
            )
        }
        // Still under the lock; the reentrant lock lets totalSize take it again.
        evictIfNeeded()
        lock.unlock()
    }

    /**
     * Same flow as addFile for a Blob, always keyed by the normalized id. Returns true only when
     * the copy succeeds; the entry's second field comes from blob.b_2 and its date from the
     * written copy.
     */
    @JvmStatic
    fun addBlob(idStr: String?, blob: Blob): Boolean {
        if (!enabled) return false
        if (idStr == null) {
            throw IllegalArgumentException("Cannot normalize a NULL key")
        }

        val key = idStr.replace("[^a-zA-Z0-9]".toRegex(), "_")

        if (!File(cacheDir).exists()) {
            initialize(baseDir)
        }

        // The extension comes from treating blob.a_5 as a MIME type: image/jpeg gives key.jpg,
        // while an unmapped type gives no extension, so the file is named by the key alone.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(blob.a_5) ?: ""
        val targetPath =
            "$cacheDir/" + key + if (extension.isNotEmpty()) ".$extension" else ""
        Timber.d("Adding blob %s to cache under ID %s - %s", blob, key, targetPath)

        // something went wrong trying to copy it
        if (!FileCopyUtils.copyBlobToFile(targetPath, blob)) {
            Timber.e("Failed to copy blob [%s] to [%s]", blob, targetPath)
            return false
        }

        val targetFile = File(targetPath)
        targetFile.setReadable(true, false)

        lock.lock()
        entries[key] = RecordingEntry(
            targetPath,
            blob.b_2,
            AppDate(targetFile.lastModified()),
        )
        evictIfNeeded()
        lock.unlock()

        return true
    }

    /**
     * Only starts the work: when the total exceeds maxSize, a CacheMaintenanceTask built with 2
     * runs on a newly started thread and this call returns at once. Repeated adds while the cache
     * stays over the limit can start several threads.
     */
    @JvmStatic
    fun evictIfNeeded() {
        if (!enabled) return
        if (entries.isNotEmpty()) {
            val size = totalSize()
            if (size > maxSize) {
                val evictor = CacheMaintenanceTask(2)
                val thread = Thread(evictor)
                thread.start()
            }
        }
    }

    /**
     * Each file is tried up to four times, one delete plus three retries; the index is emptied
     * even if some deletions failed or the listing came back null.
     */
    @JvmStatic
    fun clear() {
        if (!enabled) return
        lock.lock()
        Timber.v("Clearing cache...")

        val files = File(cacheDir).listFiles()
        if (files != null) {
            Timber.v("%d files to delete.", files.size)
            for (file in files) {
                // If deleting file is unsuccessful, try again a few times
                var retries = 3
                var result = file.delete()
                while (!result && retries > 0) {
                    retries--
                    result = file.delete()
                }
                if (!result) {
                    Timber.e("Failed to delete file - %s", file.absolutePath)
                }
            }
        } else {
            Timber.e("Could not retrieve file list; no files will be deleted. CacheIndex will still be cleared.")
        }
        entries.clear()
        lock.unlock()
        Timber.v("Cache clear complete.")
    }

    /**
     * Trying the raw id after the normalized one finds entries stored under a raw file name by
     * initialize or keepName. A null id, an empty index or no match gives null.
     */
    @JvmStatic
    fun lookupUri(idStr: String?): Uri? {
        if (!enabled) return null
        if (entries.isNotEmpty() && idStr != null) {
            val replacedKey = idStr.replace("[^a-zA-Z0-9]".toRegex(), "_")
            return if (entries.containsKey(replacedKey)) {
                getUri(replacedKey)
            } else if (entries.containsKey(idStr)) {
                getUri(idStr)
            } else {
                null
            }
        }
        return null
    }

    /**
     * Unlike lookupUri, a null id throws IllegalArgumentException when the index is non-empty, yet
     * returns false when it is empty.
     */
    @JvmStatic
    operator fun contains(idStr: String?): Boolean {
        if (!enabled) return false
        if (entries.isNotEmpty()) {
            if (idStr == null) {
                throw IllegalArgumentException("Cannot normalize a NULL key")
            }
            val replacedKey = idStr.replace("[^a-zA-Z0-9]".toRegex(), "_")
            return if (entries.containsKey(replacedKey)) {
                entryExists(replacedKey)
            } else if (entries.containsKey(idStr)) {
                entryExists(idStr)
            } else {
                false
            }
        }
        return false
    }

    /**
     * Precondition: key is already in entries, or the !! throws NullPointerException.
     */
    private fun entryExists(key: String): Boolean {
        val file = File(entries[key]!!.name)

        // If file does not exist re-prepare and try again
        if (!file.exists()) {
            // After reindexing, a file gone from disk yields false unless the rebuilt index still
            // maps key.
            initialize(baseDir)
            // contains normalizes the key again; an already normalized key comes out unchanged, so
            // the same key is looked up.
            return contains(key)
        }

        return file.exists()
    }

    /**
     * Called repeatedly, not only at start-up: getUri, entryExists, addFile and addBlob call it
     * when a file or the folder has gone. Each run discards the index and creates one entry per
     * file on disk keyed by file name, so keys that addFile or addBlob stored without extension
     * are replaced by name-with-extension keys.
     */
    @JvmStatic
    fun initialize(appFilesDir: String) {
        baseDir = appFilesDir
        cacheDir = "$baseDir/mediaCache"

        // Make the media cache if it is missing
        if (File(cacheDir).exists()) {
            Timber.d("Cache directory is ready.")
            ready = true
        } else {
            Timber.d("Cache directory is missing. Trying to make it.")
            if (File(cacheDir).mkdir()) {
                Timber.d("Cache directory made.")
                ready = true
            }
        }

        // A cache folder is found. Proceed with preparing it
        if (ready) {
            Timber.d("Indexing existing cache files")

            // Clear existing cache index
            lock.lock()
            entries.clear()

            val files = File(cacheDir).listFiles()
            if (files == null) {
                Timber.w("listFiles() returned NULL array; stopping cache load")
            } else {
                Timber.v("Starting disk cache index init for %s files...", files.size)
                for (f in files) {
                    entries[f.name] =
                        RecordingEntry(f.absolutePath, f.length(), AppDate(f.lastModified()))
                }
                Timber.v("Disk cache index complete")
            }
            lock.unlock()
            enabled = true
        }

        // Max size
        if (enabled) {
            Timber.v("Computing max cache size...")
            // Total capacity of the volume, not free space; File.totalSpace is 0 when the path
            // names no partition, giving a limit of 0. A 64 GiB volume computes about 6.4 GiB,
            // above the ceiling, so maxSize becomes 1 GiB; an 8 GiB volume keeps about 0.8 GiB.
            val usable = File(cacheDir).totalSpace
            val usableMb = usable / 1024 / 1024
            Timber.v("Usable space reported as [%s] bytes, [%s] megabytes.", usable, usableMb)
            val computedMax = (usable * 0.1f).toLong()
            val computedMaxMb = computedMax / 1024 / 1024
            Timber.v("Computed size is [%s] bytes, [%s] megabytes", computedMax, computedMaxMb)
            if (computedMax > MAX_SIZE_BYTES) {
                maxSize = MAX_SIZE_BYTES
                Timber.v("Max reset to [%s] bytes", MAX_SIZE_BYTES)
            } else {
                maxSize = computedMax
            }
            Timber.v(
                "Max cache size is [%s] bytes, [%s] megabytes",
                maxSize,
                maxSize / 1024 / 1024,
            )
            // Checks the rebuilt index against the new limit at once.
            evictIfNeeded()
        }
    }
}
