package diskcache

import com.couchbase.lite.C_2
import com.couchbase.lite.internal.n

/**
 * Holds the settings of one job: a database configuration (directory, read-only flag, encryption
 * key) or a debug action's context.
 *
 * Left out (nothing in the project builds this class in those roles, and each named a library's
 * renamed private internals that no served or stand-in library has): the editor of coil's and
 * okhttp's DiskLruCache (newSink/commit/abort/detach/complete/file) and Ably's presence map
 * (put/remove/startSync over presence messages).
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

    /** Database-configuration form: whether the configuration may no longer be changed. */
    val readOnly: Boolean
        get() = closed

    constructor() : this(other = null, closed = false)

    constructor(other: CacheEditor?, closed: Boolean) {
        n.e("Cannot create database configuration")
        this.closed = closed
        val name = if (other == null) null else other.entry as String?
        editor = n.d(name)
        entry = name
        cache = if (other != null) other.cache as C_2? else null
    }

    /**
     * All fields keep their defaults: not closed, all null.
     */
    constructor(variant: Int)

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
}
