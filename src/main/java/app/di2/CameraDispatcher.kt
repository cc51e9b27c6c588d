package app.di2

import javax.inject.Provider
import android.content.ComponentCallbacks2
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue

import androidx.collection.LruCache
import androidx.core.os.LocaleListCompat
import androidx.media3.exoplayer.analytics.A_2

import actions.ClickAction
import avatars.AvatarFactory
import bitmapcache.BitmapLruCache
import bitmapcache.CacheEntry
import bitmapcache.CacheKey
import bitmapcache.CacheValue

import coil.memory.StrongMemoryCache
import coil.memory.WeakMemoryCache

import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.ChangeListener
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.LogDomain
import com.couchbase.lite.LogLevel
import com.couchbase.lite.Logger
import com.couchbase.lite.internal.utils.d_2
import com.couchbase.lite.q
import com.drew.imaging.riff.RiffHandler
import com.facebook.cache.common.WriterCallback
import com.facebook.common.references.ResourceReleaser
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.cache.MemoryCacheTracker
import com.facebook.imagepipeline.cache.ValueDescriptor
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.I_2
import com.facebook.imagepipeline.producers.J_2
import com.facebook.imagepipeline.producers.K_2
import com.facebook.imagepipeline.producers.Producer
import com.facebook.imagepipeline.producers.ProducerContext
import com.facebook.imagepipeline.producers.ProducerListener2
import com.facebook.imagepipeline.producers.Q_2
import com.facebook.imagepipeline.producers.ThreadHandoffProducerQueue
import com.google.common.collect.ImmutableMap
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanlib.util.CameraUtils.CameraChangeListener
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.settings.SettingsActivityComponent

import connection.Exchange
import connection.Streams
import core.Headers
import core.Metadata
import core.Request
import core.Response
import app.database2.DateUtils
import descriptor.TagDescriptors
import helpers.CommonUtils
import icons.IconSpec
import imaging.IconScale

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.subjects.PublishSubject

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

import kotlin.ranges.IntRange
import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ParametrizedSerializerCache
import kotlinx.serialization.internal.SerializerCache

import metadata.TagDirectory
import metadata.TagException
import app.attachments.AttachmentIdParser

import okhttp3.Call
import okhttp3.Callback

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import packagedetail.PackageDetailPresenter
import packagedetail.PackageSummaryPresenter
import packagedetail.PlaceClickListener
import packagedetail.UserClickListener
import prefs.UserPrefs
import reader.ArrayByteReader
import app.data.ByteReader
import references.CloseableRef
import request.MediaRequest
import rows.DetailRow
import sections.Section
import serializers.CacheSlot
import serializers.ClassValueStore
import serializers.ComputeSerializerEntry
import serializers.KSerializerAndType
import serializers.NewParametrizedEntry
import serializers.ParametrizedEntry
import serializers.SerializerEntry
import settings.SettingsViewModel
import settings.SettingsViewModelProvider
import support.Utils
import sync.Job

import timber.log.Timber

import tracing.Systrace

import uri.UriSchemes

import wav.WavTagDirectory

import websocket.MessageDeflaterConfig
import app.websocket.WebSocketSession

// `kind` selects which of the merged behaviours an instance carries; `primary` and `secondary`
// hold the state that behaviour works on.
open class CameraDispatcher: SettingsActivityComponent, Callback, Logger, SerializerCache<Any?>,
    ParametrizedSerializerCache<Any?>, WriterCallback, MemoryCache<Any?, Any?>, ValueDescriptor<Any?>,
    ResourceReleaser<Any?>, StrongMemoryCache, RiffHandler, ObservableOnSubscribe<Any>, Producer<Any?>,
    ThreadHandoffProducerQueue {

    @JvmField
    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    // The state fields under the names each role's callers read them by.

    /** The date helper's (kind 6) display formatter. */
    val formatter: Any?
        get() = secondary

    /** The shared camera holder's (kind 16) open camera. */
    var camera: Any?
        get() = primary
        set(value) {
            primary = value
        }

    /** The shared camera holder's (kind 16) camera change listeners. */
    val listeners: Any?
        get() = secondary

    val callbacks: Any?
        get() = secondary

    /** The sync flag tracker's (kind 9) change stream. */
    @Suppress("UNCHECKED_CAST")
    val changeSubject: PublishSubject<Any>
        get() = primary as PublishSubject<Any>

    val itemsSubject: PublishSubject<Any>
        get() = changeSubject

    /** The sync flag tracker's (kind 9) pending changes by location id. */
    @Suppress("UNCHECKED_CAST")
    val returnFullMap: LinkedHashMap<String, Any?>
        get() = secondary as LinkedHashMap<String, Any?>

    val actionsByLocation: LinkedHashMap<String, Any?>
        get() = returnFullMap

    val items: LinkedHashMap<String, Any?>
        get() = returnFullMap

    constructor (kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // The first object goes to `secondary`, the second to `primary`.
    constructor (kind: Int, first: Any?, swapped: Boolean, second: Any?) {
        this.kind = kind
        this.secondary = first
        this.primary = second
    }

    /**
     * Both state fields stay null.
     */
    constructor (kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor (flag: Boolean) {
        this.kind = 18
    }

    /**
     * Kinds 9, 12, 16, 18 and 19 get their own initial state. Every other kind gets two date
     * formatters with the pattern "MMMM dd, yyyy".
     */
    constructor (kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                primary = PublishSubject.create<Any>()
                secondary = LinkedHashMap<String, Job>()
            }
            12 -> {
                primary = StringBuilder()
                secondary = null
            }
            16 -> secondary = ArrayList<CameraChangeListener>()
            18 -> {
                primary = null
                secondary = null
            }
            19 -> {
                primary = Any()
                secondary = HashSet<q>()
            }
            else -> {
                // get(0) is null when the default locale list is empty. English is the fallback so
                // both formatters always get a locale.
                var locale: Locale? = LocaleListCompat.getDefault().get(0)
                if (locale == null) {
                    locale = Locale.ENGLISH
                }
                primary = SimpleDateFormat("MMMM dd, yyyy", locale)
                val formatter: DateTimeFormatter = DateTimeFormat.forPattern("MMMM dd, yyyy")
                var locale1: Locale? = LocaleListCompat.getDefault().get(0)
                if (locale1 == null) {
                    locale1 = Locale.ENGLISH
                }
                secondary = formatter.withLocale(locale1)
            }
        }
    }

    constructor (executor: Executor) {
        this.kind = 26
        this.secondary = executor
        this.primary = ArrayDeque<Runnable>()
    }

    /**
     * The WAV directory is registered with the metadata before any chunk arrives. secondary holds
     * the current LIST type and starts as "".
     */
    constructor (metadata: Metadata) {
        this.kind = 13
        this.secondary = ""
        val directory: TagDirectory = WavTagDirectory()
        directory.descriptor = TagDescriptors(2, directory)
        this.primary = directory
        metadata.addDirectory(directory)
    }

    constructor (compute: (KClass<*>) -> KSerializer<*>?) {
        this.kind = 28
        this.primary = compute
        this.secondary = ClassValueStore()
    }

    /**
     * Bitmaps larger than maxSize bypass this LRU and go to weakMemoryCache; see set().
     */
    constructor (maxSize: Int, weakMemoryCache: WeakMemoryCache) {
        this.kind = 7
        this.primary = weakMemoryCache
        this.secondary = BitmapLruCache(maxSize, this)
    }

    constructor (model: EpoxyModel<*>, position: Int, boundObject: Any) {
        this.kind = 17
        this.primary = model
        this.secondary = boundObject
    }

    constructor (compute: (KClass<Any>, List<KType>) -> KSerializer<*>?) {
        this.kind = 29
        this.primary = compute
        this.secondary = ClassValueStore()
    }

    constructor (graph: AppComponentImpl, module: AttachmentIdParser) {
        this.kind = 0
        this.primary = module
        this.secondary = SettingsViewModelProvider(graph.sharedPreferencesProvider, graph.accountRepositoryProvider, graph.contextModule, 0)
    }

    companion object {
        @JvmField
        var instance: CameraDispatcher? = null

        @JvmStatic
        fun resolvePath(fragment: CameraDispatcher, cursorInfo: MediaRequest): String? {
            var uri: Uri = cursorInfo.sourceUri
            val path: String?
            if ("file" == UriSchemes.schemeOf(uri)) {
                path = cursorInfo.sourceFile.path
            } else {
                if ("content" == UriSchemes.schemeOf(uri)) {
                    var selection: String? = null
                    var selectionArgs: Array<String>? = null
                    if ("com.android.providers.media.documents" == uri.authority) {
                        val wholeUri: String = DocumentsContract.getDocumentId(uri)
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        // Document IDs have the form "type:id", and the part after the first colon
                        // is used as the MediaStore _id. For example, "video:42" queries _id 42 in
                        // the external video table. An ID with no colon has no second element.
                        selectionArgs = arrayOf(wholeUri.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1])
                        selection = "_id=?"
                    }
                    val projection = arrayOf("_data")
                    val cursor: Cursor? = (fragment.secondary as ContentResolver)
                        .query(uri, projection, selection, selectionArgs, null)
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                return cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                            }
                        } finally {
                            // The cursor is closed in finally, so it is closed even on the early
                            // return. A null cursor, an empty result, or any scheme other than
                            // file and content yields null.
                            cursor.close()
                        }
                    }
                }
                path = null
            }
            return path
        }

        @JvmStatic
        fun chooseCameraSize(sizeList: MutableList<Camera.Size>?, surfaceWidth: Int, surfaceHeight: Int): Camera.Size? {
            // Only sizes whose width/height ratio is within 0.25 of the surface's are considered
            // at first. Among those, the height closest to surfaceHeight wins, and the earlier
            // size wins a tie. With a 1920x1080 surface (1.78), 1280x720 qualifies with a
            // difference of 360, while 1440x1080 (1.33) is skipped.
            val ASPECT_TOLR = 0.25
            val targetRatio = surfaceWidth.toDouble() / surfaceHeight
            if (sizeList == null) return null

            var optimalSize: Camera.Size? = null
            var minDiff = Double.MAX_VALUE

            for (size in sizeList) {
                val ratio = size.width.toDouble() / size.height
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLR) continue
                if (Math.abs(size.height - surfaceHeight) < minDiff) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - surfaceHeight).toDouble()
                }
            }

            // Cannot find a match for the aspect ratio, ignore the requirement
            if (optimalSize == null) {
                // The fallback pass ignores aspect ratio and matches on height alone. A null or
                // empty list still returns null.
                minDiff = Double.MAX_VALUE
                for (s in sizeList) {
                    if (Math.abs(s.height - surfaceHeight) < minDiff) {
                        optimalSize = s
                        minDiff = Math.abs(s.height - surfaceHeight).toDouble()
                    }
                }
            }
            return optimalSize
        }
    }

    fun putLocationChange(locationId: String, change: Job) {
        // put() replaces the earlier change for the same location but keeps that location's
        // original position in iteration order.
        val mErrorMapLocal = this.secondary as LinkedHashMap<String, Job>
        mErrorMapLocal.put(locationId, change)
        Timber.v(mErrorMapLocal.toString())
        (this.primary as PublishSubject<Any>).onNext(mErrorMapLocal)
    }


    //-------------------------------------------------------------------------
    // method implementations for composed classes

    override fun viewModelFactory(): ViewModelProviderFactory {
        val map = ImmutableMap.of<Class<*>, Provider<*>>(SettingsViewModel::class.java, this.secondary as SettingsViewModelProvider)
        return ViewModelFactoryModule.createViewModelFactory(
            this.primary as AttachmentIdParser,
            map
        )
    }

    fun addChangeListener(executor: ExecutorService?, listener: ChangeListener<*>): q {
        d_2.a(listener, "listener")
        // primary is the lock shared by add, remove and notify, so the token set is never iterated
        // while it is changing.
        synchronized(this.primary!!) {
            val token = q(executor, listener)
            (this.secondary as HashSet<q>).add(token)
            return token
        }
    }

    fun removeChangeListener(token: ListenerToken): Int {
        d_2.a(token, "token")
        synchronized(primary!!) {
            (this.secondary as HashSet<*>).remove(token)
            // Returns the number of listeners left, so callers can tell when the last one is gone.
            // An unknown token leaves the set unchanged.
            return (secondary as HashSet<*>).size
        }
    }

    fun notifyListeners(ev: Any?) {
        synchronized(primary!!) {
            for (token in secondary as HashSet<q>) {
                // A token without its own executor uses the fallback obtained below. Listeners run
                // later on their executors, not under the lock.
                var executor: Executor? = token.b
                if (executor == null) {
                    executor = com.couchbase.lite.internal.n.b().e()
                }
                executor!!.execute(A_2(13, token, ev))
            }
        }
    }

    override fun log(level: LogLevel, domain: LogDomain, message: String) {
        // Messages pass only when their level is at or above the threshold in secondary and their
        // domain is in the enabled set. Other levels fall through silently.
        if (level >= (this.secondary as LogLevel) && (this.primary as EnumSet<LogDomain>).contains(domain)) {
            val msg = "CouchbaseLite/" + domain.toString()
            when (level) {
                LogLevel.DEBUG -> Log.d(msg, message)
                LogLevel.VERBOSE -> Log.v(msg, message)
                LogLevel.INFO -> Log.i(msg, message)
                LogLevel.WARNING -> Log.w(msg, message)
                LogLevel.ERROR -> Log.e(msg, message)
                else -> {}
            }
        }
    }

    override fun getLevel(): LogLevel {
        return this.secondary as LogLevel
    }

    override fun get(key: KClass<Any>, types: List<KType>): Result<KSerializer<Any?>?> {
        val slot = (secondary as ClassValueStore).get(key.java) as CacheSlot
        // The per-class entry is created lazily. getOrSet returns whatever entry ended up in the
        // slot, which may be another thread's.
        val cache = (slot.reference.get() ?: slot.getOrSet(NewParametrizedEntry())) as ParametrizedEntry
        // Types are wrapped in KSerializerAndType so the list can act as a map key, one cache
        // entry per distinct list of type arguments under this class.
        val keys = ArrayList<KSerializerAndType>(types.size).also { c ->
            for (item in types) c.add(KSerializerAndType(item))
        }
        val serializers = cache.serializers as ConcurrentHashMap<Any, Any>
        var cached = serializers.get(keys)
        if (cached == null) {
            // runCatching stores failures too. A compute that throws is cached as a failed Result,
            // and later calls with the same types return it without running compute again.
            val computed = runCatching {
                (primary as (KClass<Any>, List<KType>) -> KSerializer<Any?>?)(key, types)
            }
            // putIfAbsent settles a race between threads. If another thread stored a Result first,
            // that one is returned and this thread's result is discarded, so every caller sees the
            // same Result for a given key list.
            cached = serializers.putIfAbsent(keys, computed)
            if (cached == null) {
                cached = computed
            }
        }
        return cached as Result<KSerializer<Any?>?>
    }

    override fun get(key: KClass<Any>): KSerializer<Any?>? {
        val slot = (secondary as ClassValueStore).get(key.java) as CacheSlot
        val cached = slot.reference.get()
        return ((cached ?: slot.getOrSet(ComputeSerializerEntry(this, key))) as SerializerEntry).serializer as KSerializer<Any?>?
    }

    fun formatDate(date: String): String {
        // An unparseable date gives an empty string.
        val parsedDate = DateUtils.parseDate(date) ?: return ""
        val mDateFormat: SimpleDateFormat = primary as SimpleDateFormat
        return mDateFormat.format(parsedDate)
    }

    override fun processChunk(filename: String, chunkData: ByteArray) {
        val tagMap: TagDirectory = this.primary as TagDirectory
        try {
            // The fmt fields are read little-endian at fixed byte offsets 0, 2, 4, 8 and 12.
            if (filename == "fmt ") {
                val reader: ByteReader = ArrayByteReader(chunkData, 0)
                reader.bigEndian = false
                val formatId  : Short = reader.shortAt(0)
                val audioChns : Short = reader.shortAt(2)
                val audioSampR: Int   = reader.intAt(4)
                val audioBytpS: Int   = reader.intAt(8)
                val encodingBits: Short = reader.shortAt(12)

                // add the relevant information to the map
                when (formatId.toInt()) {
                    // Only format 1 also reads the short at offset 14, stored under tag 6. Other
                    // known formats get just their name, and ids missing from the table get
                    // "Unknown".
                    1 -> {
                        tagMap.setInt(6, reader.shortAt(14).toInt())
                        tagMap.putString(
                            1,
                            (WavTagDirectory.audioFormats[formatId.toInt()] as String?)
                        )
                    }
                    else -> if (WavTagDirectory.audioFormats.containsKey(formatId.toInt())) {
                        tagMap.putString(
                            1,
                            (WavTagDirectory.audioFormats[formatId.toInt()] as String?)
                        )
                    } else {
                        tagMap.setString(1, "Unknown")
                    }
                }
                tagMap.setInt(2, audioChns.toInt())
                tagMap.setInt(3, audioSampR)
                tagMap.setInt(4, audioBytpS)
                tagMap.setInt(5, encodingBits.toInt())
            } else if (filename == "data") {
                try {
                    if (tagMap.containsTag(4)) {
                        // If the bytes per second tag has been set then set the duration as hh:mm:ss
                        val numberOfSeconds: Double = chunkData.size / tagMap.bytesPerSecond()
                        val wholeSeconds = numberOfSeconds.toInt()
                        val hours = wholeSeconds / Math.pow(60.0, 2.0).toInt()
                        val minutes = wholeSeconds / Math.pow(60.0, 1.0).toInt() - hours * 60
                        val seconds = Math.round(numberOfSeconds / Math.pow(60.0, 0.0) - minutes * 60 - hours * 3600).toInt()
                        tagMap.setString(
                            16,
                            String.format("%1\$02d:%2\$02d:%3\$02d", hours, minutes, seconds)
                        )
                    }
                } catch (ioe: TagException) {
                    tagMap.addError("Error calculating duration: bytes per second not found")
                }
            } else {
                val chunkTags = WavTagDirectory.chunkTags
                if (chunkTags.containsKey(filename)) {
                    // The chunk bytes are decoded as text and the last byte is dropped. Only chunk
                    // names listed in chunkTags are stored.
                    tagMap.putString(
                        chunkTags[filename] as Int,
                        String(chunkData).substring(0, chunkData.size - 1)
                    )
                }
            }
        } catch (e: IOException) {
            tagMap.addError(e.message)
        }
    }

    override fun shouldAcceptChunk(fileExtensionName: String): Boolean {
        if (fileExtensionName == "fmt ") {
            return true
        } else if ((this.secondary as String) == "INFO" && WavTagDirectory.chunkTags.containsKey(fileExtensionName)) {
            return true
        } else if (fileExtensionName == "data") {
            return true
        }
        return false
    }

    override fun shouldAcceptRiffIdentifier(riffType: String): Boolean {
        return riffType == "WAVE"
    }

    /**
     * Records the type of the LIST being entered. Any non-INFO list resets it to "", so its
     * subchunks are not read as INFO tags.
     */
    override fun shouldAcceptList(riffChunkName: String): Boolean {
        return if (riffChunkName == "INFO") {
            secondary = riffChunkName
            true
        } else {
            secondary = ""
            false
        }
    }

    override fun get(key: CacheKey): CacheValue? {
        val entry: CacheEntry? = (secondary as BitmapLruCache).get(key)
        return if (entry != null) CacheValue(entry.bitmap, entry.extras) else null
    }

    override fun set(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = CommonUtils.allocationSize(bitmap)
        val cache: LruCache<CacheKey, CacheEntry> = this.secondary as BitmapLruCache
        if (size <= cache.maxSize()) {
            cache.put(key, CacheEntry(bitmap, extras, size))
        } else {
            // An oversized bitmap never enters the LRU. Any older entry under the same key is
            // removed first so get() cannot return a stale bitmap, and the new one goes to the
            // weak cache.
            cache.remove(key)
            (primary as WeakMemoryCache).set(key, bitmap, extras, size)
        }
    }

    override fun getSizeInBytes(value: Any?): Int {
        val entry = value as com.facebook.imagepipeline.cache.d_2
        val underlying = entry.b.get()
        return (primary as ValueDescriptor<Any?>).getSizeInBytes(underlying)
    }

    override fun trimMemory(level: Int) {
        val cache: LruCache<*, *> = secondary as BitmapLruCache
        // TRIM_MEMORY_BACKGROUND and above clears everything. Levels from RUNNING_LOW up to, but
        // not including, UI_HIDDEN halve the entry count, for example 100 down to 50. Other levels
        // leave the cache alone.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            cache.evictAll()
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            cache.trimToSize(cache.size() / 2)
        }
    }

    override fun get(key: Any?): CloseableRef<Any?>? {
        val ref = (primary as MemoryCache<Any?, Any?>).get(key)
        val tracker = secondary as MemoryCacheTracker<Any?>
        if (ref == null) {
            tracker.onCacheMiss(key)
        } else {
            tracker.onCacheHit(key)
        }
        return ref
    }

    override fun cache(key: Any?, valueRef: CloseableRef<Any?>?): CloseableRef<Any?>? {
        (secondary as MemoryCacheTracker<Any?>).onCachePut(key)
        return (primary as MemoryCache<Any?, Any?>).cache(key, valueRef)
    }

    override fun release(value: Any?) {
        val cache = secondary as com.facebook.imagepipeline.cache.e
        val entry = primary as com.facebook.imagepipeline.cache.d_2
        var addedToExclusive = false
        // The client count must be positive before the decrement, since checkState rejects a count
        // that is already zero. An entry that reaches zero while not orphaned goes back to the
        // exclusive set.
        val oldRef = synchronized(cache) {
            synchronized(cache) {
                val clientCount = entry.c
                CommonUtils.checkState(clientCount > 0)
                entry.c--
            }
            synchronized(cache) {
                // an entry that is neither orphaned nor in use becomes exclusive again
                if (!entry.d && entry.c == 0) {
                    cache.b.n(entry.a, entry)
                    addedToExclusive = true
                }
            }
            cache.d(entry)
        }
        // oldRef is closed only after the cache monitor is released, so any work done on close
        // does not run under the lock.
        CloseableRef.closeSafely(oldRef)
        val changedEntry = if (addedToExclusive) entry else null
        // The observer is told only when this release moved the entry back to the exclusive set.
        if (changedEntry != null) {
            val observer = changedEntry.e
            if (observer != null) {
                observer.a()
            }
        }
        cache.b()
        cache.a()
    }

    override fun produceResults(consumer: Consumer<Any?>, context: ProducerContext) {
        when (kind) {
            23 -> {
                val consumer1 = com.facebook.imagepipeline.producers.i(this, consumer, context)
                ((this.primary as Q_2).j(consumer1, context))
                return
            }
            24 -> {
                val listener: ProducerListener2? = context.f()
                val request: MediaRequest? = context.i()
                context.d("local", "video")
                val task = J_2(this, consumer, listener, context, listener, context, request)
                context.b(com.facebook.imagepipeline.producers.n(task, 4))
                (this.primary as Executor).execute(task)
                return
            }
            else
                -> {
                try {
                    Systrace.isTracing()
                    val listener: ProducerListener2? = context.f()
                    context.c().a()
                    val task = I_2(this, consumer, listener, context, listener, context, consumer)
                    context.b(K_2(2, this, task))
                    // The task is handed to the queue's executor while holding the queue's
                    // monitor.
                    val queue = this.secondary as CameraDispatcher
                    synchronized(queue) {
                        (queue.secondary as Executor).execute(task)
                    }
                } finally {
                    Systrace.isTracing()
                }
            }

        }
    }

    override fun toString(): String {
        return when (kind) {
            21 -> "DocumentReplication{repl=" + primary + ",#docs=" + (secondary as List<*>).size + "}"
            22 -> "ReplicatorChange{replicator=" + primary + ", status=" + secondary + "}"
            else -> super.toString()
        }
    }

    //-------------------------------------------------------------------------
    // Flash

    fun setFlashMode(mode: String) {
        val mCamera = this.primary as Camera? ?: return
        val cp = mCamera.getParameters()
        val mFlashModeAutoVisible = hasFlashMode()
        val mListeners = this.secondary as ArrayList<CameraChangeListener>

        // Flash is only changed when the "on" mode is supported. Otherwise listeners are told the
        // mode is off, and the parameters are not written back to the camera.
        if (mFlashModeAutoVisible) {
            // set the flash mode on the Camera Parameters
            cp.flashMode = mode
            // apply the Camera Parameters to the Camera
            (this.primary as Camera).parameters = cp
            if (mListeners.size > 0) {  // tell our listeners that the flash mode has changed
                for (i in mListeners.indices) {
                    mListeners[i].onFlashModeChanged(mode)
                }
            }
        } else {  // flash not available: report it as off
            cp.flashMode = Camera.Parameters.FLASH_MODE_OFF
            if (mListeners.size > 0) {  // tell our listeners that the flash mode has changed
                for (i in mListeners.indices) {
                    mListeners[i].onFlashModeChanged(Camera.Parameters.FLASH_MODE_OFF)
                }
            }
        }

    }

    fun hasFlashMode(): Boolean {   // returns false if the "on" flash mode is not available
        val mCamera = this.primary as Camera? ?: return false
        val cp = mCamera.getParameters()

        // Only "on" counts, so a camera listing other flash modes but not "on" reports false, as
        // does one with no camera or no list.
        val flashModes = cp.supportedFlashModes
        if (flashModes == null) return false
        for (i in flashModes.indices) run {
            if (flashModes[i] == "on") {
                return true
            }
        }
        return false
    }


    //______________________________________________
    // Subscribe
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (kind) {
            14-> {
                emitter.onNext(Section(
                    (this.secondary as PackageSummaryPresenter).sectionId, this.primary as ArrayList<*>
                ))
            }
            else -> {

                val c: PackageDetailPresenter = secondary as PackageDetailPresenter
                val context: Context = c.context

                // "Date Received" row
                val receivedRow: DetailRow = PackageDetailPresenter.newRow("received-on")
                receivedRow.label(context.getString(R.string.fieldKEYReceivedOn))
                receivedRow.styleLabel()
                val mPackage: SPPackage = this.primary as SPPackage
                val receivedJodaDateTime: DateTime = DateUtils.parseDateTime(mPackage.creationDate)
                // The zone suffix is shown unless the incident zone equals both the user's
                // preferred zone and the device default.
                val incidentTZ: TimeZone = TimeZone.getTimeZone(mPackage.locationForNoteInfo().timezoneOffset)
                val userTZ: TimeZone = TimeZone.getTimeZone(UserPrefs.timeZoneId(context))
                val sameTZ = userTZ == incidentTZ
                val deviceTZ: TimeZone = TimeZone.getDefault()
                val isDefaultTZ = deviceTZ == incidentTZ
                val fmt: DateTimeFormatter
                fmt = if (sameTZ && isDefaultTZ) {
                    DateTimeFormat.forPattern("MMMM d, h:mm a")
                } else {
                    DateTimeFormat.forPattern("MMMM d, h:mm a (zzz)")
                }
                receivedRow.value(fmt.print(receivedJodaDateTime))
                receivedRow.styleValue()
                val dateIcon = IconSpec()
                val dateIconUri: Uri = CommonUtils.drawableUri(R.drawable.entry_icon_date)
                dateIcon.beginEdit()
                dateIcon.uri = dateIconUri
                dateIcon.scaleMode = IconScale.FIT
                val tv: TypedValue = TypedValue()
                context.theme.resolveAttribute(R.attr.colorSurface, tv, true)
                val tintRes = tv.resourceId
                dateIcon.tintColor = null
                dateIcon.tintColorRes = tintRes
                receivedRow.icon(dateIcon)

                // "Received by user" row
                val userRow: DetailRow = PackageDetailPresenter.newRow("received-by")
                userRow.label(context.getString(R.string.fieldKEYReceivedBy))
                userRow.styleLabel()
                val creator: SPUser? = mPackage.createdBy
                userRow.value(UserNameHelper.getUserOrResidentDisplayName(creator, context))
                userRow.styleValue()

                val perms: Permission? = SPDataModel.getInstance().session.getCurrentPermissions(mPackage.locationForNoteInfo())
                val viewUsers = perms != null && (perms.viewUsers || perms.admin)
                // The disclosure icon and click are added only when a creator exists and the
                // session may view users or is admin.
                if (creator != null && viewUsers) {
                    userRow.onMutation()
                    userRow.endIconRes = R.drawable.disclosable_indicator
                    userRow.onMutation()
                    userRow.endIconTintAttr = R.attr.threadReceiver
                    val creatorClick = UserClickListener(creator, mPackage, 0)
                    userRow.onMutation()
                    userRow.endIconClick = creatorClick
                }
                userRow.avatar(AvatarFactory.forUser(creator, context))

                // "Received by Resident" row
                val docId = mPackage.docId()
                val residentRow: DetailRow = PackageDetailPresenter.newRow("resident")
                residentRow.label(context.getString(R.string.fieldKEYResident))
                residentRow.styleLabel()
                val receivingResident: SPUser? = mPackage.resident
                residentRow.value(UserNameHelper.getUserOrResidentDisplayName(receivingResident, context))
                residentRow.styleValue()
                val perms1: Permission? = SPDataModel.getInstance().session.getCurrentPermissions(mPackage.locationForNoteInfo())
                val viewResidents = perms1 != null && (perms1.manageResidents || perms1.viewResidents)
                // Residents become tappable with either the manage or the view residents
                // permission.
                if (receivingResident != null && viewResidents) {
                    residentRow.onMutation()
                    residentRow.endIconRes = R.drawable.disclosable_indicator
                    residentRow.onMutation()
                    residentRow.endIconTintAttr = R.attr.threadReceiver
                    val residentClick = UserClickListener(receivingResident, mPackage, 1)
                    residentRow.onMutation()
                    residentRow.endIconClick = residentClick
                }
                residentRow.avatar(
                    AvatarFactory.forUser(receivingResident, context)
                )
                // Long click is offered only while the package is not complete.
                if (!mPackage.isComplete()) {
                    residentRow.longClick(ClickAction(4, c, docId))
                }

                // "Place" row
                val placeDocId = mPackage.docId()
                val receivingSite: SPSite?
                var place: SPPlace?
                val placeRow: DetailRow = PackageDetailPresenter.newRow("place")
                placeRow.label(context.getString(R.string.fieldKEYPlace))
                placeRow.styleLabel()
                val inLoc: SPLocation = mPackage.locationForNoteInfo()
                val placeResident: SPUser? = mPackage.resident
                place = mPackage.place
                // True unless the tablet-layout preference is off and the window is tablet-width.
                // The place link is added only when this is true.
                val isTablet = !(!PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("obmevia_misc_preferences_tablet_layout", true)
                        && Device.windowWidthIsTabletCompatible())
                if (placeResident != null) {
                    val userPlace: SPPlace? =
                        UserPlaceAssociationHelper.getUserAssociatedPlace(placeResident, inLoc.docId(), c.placeLookup)
                    // The resident's associated place takes precedence over the package's own
                    // place.
                    if (userPlace != null) place = userPlace  // show the resident's associated place instead
                }
                receivingSite = inLoc.site
                val ssb = SpannableStringBuilder()
                if (place != null) {
                    val placeId = place.docId()
                    val shortName: String
                    if (receivingSite != null) {
                        val placePath =
                            receivingSite.sitePlaceNames.longFormPlaceName(placeId).split("/", limit = 2).toTypedArray()
                        ssb.append(placePath[0])
                        if (placePath.size > 1) {
                            ssb.append("/").append(placePath[1])
                            val typedValue = TypedValue()
                            context.theme.resolveAttribute(R.attr.textColorSecondary, typedValue, true)
                            ssb.setSpan(
                                ForegroundColorSpan(typedValue.data),
                                placePath[0].length,
                                ssb.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        shortName = placePath[0]
                    } else {
                        // Without a site the value stays empty and the place link gets an empty
                        // short name.
                        shortName = ""
                    }
                    placeRow.value(ssb)
                    placeRow.onMutation()
                    placeRow.valueColorAttr = 2130970457
                    val placeIcon = IconSpec()
                    val placeIconUri: Uri = SPPlaceIconFetcher.getIconUriForPlaceType(place.placeTypeDetail)
                    placeIcon.beginEdit()
                    placeIcon.uri = placeIconUri
                    val tv1: TypedValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.colorSurface, tv1, true)
                    val tintRes1 = tv1.resourceId
                    placeIcon.tintColor = null
                    placeIcon.tintColorRes = tintRes1
                    placeIcon.scaleMode = IconScale.FILL
                    placeRow.icon(placeIcon)
                    if (isTablet) {
                        placeRow.onMutation()
                        placeRow.actionIconRes = R.drawable.link_indicator
                        placeRow.onMutation()
                        placeRow.actionIconTintAttr = R.attr.indexDrillPlace
                        val placeClick = PlaceClickListener(c, placeDocId, shortName, 0)
                        placeRow.onMutation()
                        placeRow.actionClick = placeClick
                    }
                }

                // All four rows are always emitted. The place row keeps only its label when no
                // place is known.
                val rows: List<EpoxyModel<*>> = Arrays.asList<EpoxyModel<*>>(
                    receivedRow, userRow, residentRow, placeRow
                )
                emitter.onNext(Section(
                    c.sectionId, rows
                ))
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        (primary as WebSocketSession).failWith(e, null)
    }

    override fun onResponse(call: Call, response: Response) {
        val exchange: Exchange? = response.exchange
        // checkResponse must pass before streams are opened. On failure the listener hears the
        // error with the response, the response is closed, and the exchange is finished, in that
        // order.
        val streams: Streams = try {
            (primary as WebSocketSession).checkResponse(response, exchange)
            exchange!!.openStreams()
        } catch (e: IOException) {
            (primary as WebSocketSession).failWith(e, response)
            // The exchange is only finished when one was present on the response.
            Utils.closeQuietly(response)
            if (exchange != null) {
                exchange.finish(true, true, null)
            }
            return
        }

        val headers: Headers = response.headers
        var failPerMessageDeflate = false
        var perMessageDeflate = false
        var clientMaxWindowBits: Int? = null
        var clientNoContextTakeover: Boolean = false
        var serverMaxWindowBits: Int? = null
        var serverNoContextTakeover: Boolean = false
        for (i in 0 until headers.size()) {
            if ("Sec-WebSocket-Extensions".equals(headers.name(i), ignoreCase = true)) {
                val responseField: String = headers.value(i)
                var pos = 0
                while (pos < responseField.length) {
                    val commaIndex = Utils.delimiterOffsetToEnd(responseField, ',', pos, 0, 4)
                    val extensionParameter = Utils.delimiterOffset(responseField, ';', pos, commaIndex)
                    val name = Utils.trimSubstring(pos, extensionParameter, responseField)
                    // When an extension has no parameters, delimiterOffset returns commaIndex, the
                    // limit it was given. pos then lands just past the comma and the parameter
                    // loop below is skipped.
                    pos = extensionParameter + 1

                    if ("permessage-deflate".equals(name, ignoreCase = true)) {
                        // A second permessage-deflate offer in the same response is treated as a
                        // failure, but its parameters are still parsed.
                        if (perMessageDeflate) {
                            failPerMessageDeflate = true
                        }
                        // Parsing options for permessage-deflate
                        perMessageDeflate = true
                        // Each parameter runs from pos up to the next ';' within this extension,
                        // split once at '='. A value is present only when '=' lies before the end,
                        // and surrounding double quotes are removed, so
                        // client_max_window_bits="10" reads as 10.
                        while (pos < commaIndex) {
                            val parameterEnd = Utils.delimiterOffset(
                                responseField, ';', pos, commaIndex
                            )
                            val assign1 = Utils.delimiterOffset(
                                responseField, '=', pos, parameterEnd
                            )
                            val parameterName = Utils.trimSubstring(pos, assign1, responseField)
                            var parameterValue: String? = null
                            if (assign1 < parameterEnd) {
                                parameterValue = Utils.trimSubstring(assign1 + 1, parameterEnd, responseField).
                                removeSurrounding("\"")
                            }
                            pos = parameterEnd + 1
                            if ("client_max_window_bits".equals(parameterName,ignoreCase = true)) {
                                if (clientMaxWindowBits != null) {
                                    failPerMessageDeflate = true
                                }
                                // A missing or non-integer value leaves this null, which fails the
                                // negotiation just like a repeated parameter does.
                                clientMaxWindowBits = parameterValue?.toIntOrNull()
                                if (clientMaxWindowBits == null) {
                                    failPerMessageDeflate = true
                                }
                                continue
                            }
                            if ("client_no_context_takeover".equals(parameterName, ignoreCase = true)) {
                                if (clientNoContextTakeover) {
                                    failPerMessageDeflate = true
                                }
                                // The no_context_takeover tokens take no value, so any "=value"
                                // fails the negotiation while the flag is still recorded.
                                if (parameterValue != null) {
                                    failPerMessageDeflate = true // no value for this token
                                }
                                clientNoContextTakeover = true
                                continue
                            }
                            if ("server_max_window_bits".equals(parameterName, ignoreCase = true)) {
                                if (serverMaxWindowBits != null) {
                                    failPerMessageDeflate = true
                                }
                                serverMaxWindowBits = parameterValue?.toIntOrNull()
                                if (serverMaxWindowBits == null) {
                                    failPerMessageDeflate = true
                                }
                                continue
                            }
                            if ("server_no_context_takeover".equals(parameterName, ignoreCase = true)) {
                                if (serverNoContextTakeover) {
                                    failPerMessageDeflate = true
                                }
                                if (parameterValue != null) {
                                    failPerMessageDeflate = true // no value for this token
                                }
                                serverNoContextTakeover = true
                                continue
                            }
                            // A parameter name not listed above fails the whole negotiation.
                            failPerMessageDeflate = true
                        }
                    } else {
                        // Any extension other than permessage-deflate fails the negotiation too,
                        // so one unsupported extension leads to a close.
                        failPerMessageDeflate = true
                    }
                }
            }
        }
        // Initialize compression parameters
        val messageDeflaterConfig: MessageDeflaterConfig = MessageDeflaterConfig(
            perMessageDeflate,
            clientMaxWindowBits,
            clientNoContextTakeover,
            serverMaxWindowBits,
            serverNoContextTakeover,
            failPerMessageDeflate
        )
        (primary as WebSocketSession).extensionConfig = messageDeflaterConfig

        // The connection is closed with code 1010 when any extension parsing rule failed, when the
        // server sent client_max_window_bits at all, or when server_max_window_bits lies outside
        // 8..15. Since && binds tighter than ||, the range test applies only when a server value
        // was given. For example, "permessage-deflate; server_max_window_bits=10" stays open, but
        // server_max_window_bits=16 closes.
        if (failPerMessageDeflate
            || clientMaxWindowBits != null
            || serverMaxWindowBits != null && !IntRange(8, 15).contains(serverMaxWindowBits)
        ) {
            val webSocketSession = (primary as WebSocketSession)
            synchronized(webSocketSession) {
                // Pending messages are cleared before close() so nothing already queued goes out
                // ahead of the close frame.
                webSocketSession.pendingMessages.clear()
                webSocketSession.close(1010, "unexpected Sec-WebSocket-Extensions in response header")
            }
        }

        // Streams are still started after a 1010 close. Without them the queued close could not be
        // written and the read loop could not see the reply.
        try {
            val name = Utils.userAgent + " WebSocket " + (secondary as Request).url.redact()
            (primary as WebSocketSession).startStreams(name, streams)
            val webSocketSession = primary as WebSocketSession
            webSocketSession.listener.onOpen(
                webSocketSession, response
            )
            (primary as WebSocketSession).readLoop()
        } catch (e: Exception) {
            (primary as WebSocketSession).failWith(e, null)
        }
    }

}
