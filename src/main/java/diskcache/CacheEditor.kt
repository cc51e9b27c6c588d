package diskcache

import support.closeQuietly

import com.couchbase.lite.C_2
import com.couchbase.lite.internal.n

import app.prilazo.v_2

import v7.u_2
import v7.x

import java.io.File
import java.io.FileNotFoundException
import java.util.HashMap
import java.util.HashSet

import okio.Path
import okio.Sink
import okio.blackholeSink
import okio.sink

/**
 * Edits the values for an entry.
 */
@Suppress("UNCHECKED_CAST")
open class CacheEditor {
    /**
     * These fields hold different types depending on the constructor used. Each method casts them
     * to what its own constructor stored, so calling a method meant for another constructor throws
     * ClassCastException.
     */
    @JvmField var closed: Boolean = false
    @JvmField var editor: Any? = null
    @JvmField var entry: Any? = null
    @JvmField var cache: Any? = null

    /*
     * Debug-action context (the CacheEditor(0) form MobileActionHandler builds for
     * DiagnosticsHandler): entry holds the completion endpoint (setResult appends the outcome to
     * it) and written the s3upload.UploadParams the jobs write to.
     */
    var completeService: String?
        get() = entry as String?
        set(value) {
            entry = value
        }

    @JvmField var written: Any? = null

    constructor() : this(other = null, closed = false)

    constructor(other: CacheEditor?, closed: Boolean) {
        n.e("Cannot create database configuration")
        this.closed = closed
        val name = if (other == null) null else other.entry as String?
        editor = n.d(name)
        entry = name
        cache = if (other != null) other.cache as C_2? else null
    }

    constructor(cache: DiskLruCache, entry: CacheEntry) {
        this.cache = cache
        this.entry = entry
        // One written flag per value index, so `index` passed to file() must be 0 or 1.
        editor = BooleanArray(2)
    }

    constructor(cache: r8.g, entry: r8.d_2) {
        this.cache = cache
        this.entry = entry
        // When `entry.e` is set there is no flag array, and newSink skips the marking step.
        editor = if (entry.e) null else BooleanArray(2)
    }

    constructor(presence: v_2) {
        cache = presence
        editor = HashMap<String, x>()
    }

    /**
     * All fields keep their defaults: not closed, all null.
     */
    constructor(variant: Int)

    /**
     * Returns a sink to write the value at `index`. Write errors are
     * hidden from the caller and detach this editor.
     */
    open fun newSink(index: Int): Sink {
        val cache = this.cache as r8.g
        synchronized(cache) {
            check(!closed)
            val entry = this.entry as r8.d_2
            // An editor that is no longer the entry's current editor gets a sink that discards
            // every write.
            if (entry.g != this) {
                return blackholeSink()
            }
            if (!entry.e) {
                (editor as BooleanArray?)!![index] = true
            }
            val dirtyFile = entry.d[index] as File
            // A missing parent directory is recreated once and the open retried. A second failure
            // discards writes instead of throwing.
            val sink: Sink = try {
                dirtyFile.sink()
            } catch (_: FileNotFoundException) {
                // Attempt to recreate the cache directory.
                dirtyFile.parentFile.mkdirs()

                try {
                    dirtyFile.sink()
                } catch (_: FileNotFoundException) {
                    // We are unable to recover. Silently eat the writes.
                    return blackholeSink()
                }
            }

            // A write error detaches this editor under the same cache lock that guards the other
            // editor state.
            return FaultHidingSink(sink) {
                synchronized(cache) {
                    detach()
                }
            }
        }
    }

    /**
     * Commits this edit.
     */
    open fun commit() {
        val cache = this.cache as r8.g
        synchronized(cache) {
            check(!closed)
            // check(!closed) makes a second commit or abort throw IllegalStateException. A stale
            // editor is only marked closed.
            if ((entry as r8.d_2).g == this) {
                cache.d(this, true)
            }
            closed = true
        }
    }

    /**
     * Aborts this edit.
     */
    open fun abort() {
        val cache = this.cache as r8.g
        synchronized(cache) {
            check(!closed)
            if ((entry as r8.d_2).g == this) {
                cache.d(this, false)
            }
            closed = true
        }
    }

    open fun detach() {
        val entry = this.entry as r8.d_2
        if (entry.g == this) {
            val cache = this.cache as r8.g
            // When `cache.j` is false the edit is not finished now; only `entry.f` is set.
            if (cache.j) {
                cache.d(this, false)
            } else {
                entry.f = true
            }
        }
    }

    open fun complete(success: Boolean) {
        val cache = this.cache as DiskLruCache
        synchronized(cache) {
            check(!closed) { "editor is closed" }
            if ((entry as CacheEntry).currentEditor == this) {
                DiskLruCache.completeEdit(cache, this, success)
            }
            closed = true
        }
    }

    /**
     * Returns the file to write the value at `index`, creating it if it does not exist yet.
     */
    open fun file(index: Int): Path {
        val cache = this.cache as DiskLruCache
        synchronized(cache) {
            check(!closed) { "editor is closed" }
            (editor as BooleanArray)[index] = true
            val path = (entry as CacheEntry).dirtyFiles[index]
            val fileSystem = cache.fileSystem
            if (!fileSystem.exists(path)) {
                // Opening and closing a sink leaves an empty file, so the returned path always
                // exists.
                closeQuietly(fileSystem.sink(path))
            }
            return path
        }
    }

    /**
     * Returns true if the member stored under `key` is at least as new as `message`.
     */
    @Synchronized
    open fun isNewerThanExisting(key: String, message: x): Boolean {
        val existing = (editor as HashMap<String, x>)[key] ?: return false
        val connectionId = message.d
        // When either id lacks its own connection-id prefix, the `b` values decide. An equal `b`
        // counts as not older.
        if (connectionId != null && existing.d != null
            && (!message.a.startsWith(connectionId) || !existing.a.startsWith(existing.d))) {
            return existing.b >= message.b
        }
        // ids of the form "<prefix>:<serial>:<index>" are compared by serial, then index
        val parts = message.a.split(":", limit = 3)
        val existingParts = existing.a.split(":", limit = 3)
        if (parts.size >= 3 && existingParts.size >= 3) {
            try {
                val serial = parts[1].toLong()
                val index = parts[2].toLong()
                val existingSerial = existingParts[1].toLong()
                val existingIndex = existingParts[2].toLong()
                return existingSerial > serial || existingSerial == serial && existingIndex >= index
            } catch (e: NumberFormatException) {
                return false
            }
        }
        return false
    }

    open fun memberKey(message: x): String {
        // A null `d` gives a key starting with "null:".
        return "${message.d}:${message.c}"
    }

    @Synchronized
    open fun put(message: x): Boolean {
        val key = memberKey(message)
        (entry as HashSet<String>?)?.remove(key)
        if (isNewerThanExisting(key, message)) {
            return false
        }
        (editor as HashMap<String, x>)[key] = message
        return true
    }

    @Synchronized
    open fun remove(message: x): Boolean {
        val key = memberKey(message)
        if (isNewerThanExisting(key, message)) {
            return false
        }
        val removed = (editor as HashMap<String, x>).remove(key)
        // Returns false only when the removed member's `j` is `absent`.
        return removed == null || removed.j != u_2.absent
    }

    open fun setResult(reason: String?, success: Boolean) {
        // Reuses `closed` for the success flag and `cache` for the reason. Example: "cb" becomes
        // "cb?success=true&reason=timeout". A null reason appends "null".
        this.closed = success
        this.cache = reason
        val url = entry as String?
        if (url != null) {
            entry = StringBuilder(url).append("?success=").append(this.closed).append("&reason=")
                .append(this.cache as String?).toString()
        }
    }

    @Synchronized
    open fun startSync() {
        w7.d_2.i(v_2.h, "startSync(); channel = " + (cache as v_2).f.c + "; syncInProgress = " + closed)
        if (!closed) {
            // Keys are snapshotted once. Further calls change nothing until `closed` is cleared.
            entry = HashSet((editor as HashMap<String, x>).keys)
            closed = true
        }
    }
}
