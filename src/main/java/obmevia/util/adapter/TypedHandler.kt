// coil's memory-cache interfaces and kotlinx-serialization's module builder registration are internal to
// their libraries; this class implements / calls them as the libraries' own code does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package obmevia.util.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.util.Pair
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.fragment.app.Fragment
import app.ui.ContextColorResolver
import com.obmevia.sightplanmobile.AppAccess
import com.drew.metadata.exif.ExifReader
import com.drew.metadata.icc.IccReader
import coil.memory.StrongMemoryCache
import coil.memory.WeakMemoryCache
import com.couchbase.lite.Endpoint
import com.couchbase.lite.LiteCoreException
import com.couchbase.lite.c
import com.couchbase.lite.internal.core.C4Database
import com.couchbase.lite.internal.replicator.CBLCookieStore
import com.couchbase.lite.internal.utils.d_2
import com.couchbase.lite.j
import com.couchbase.lite.k0
import com.drew.imaging.riff.RiffHandler
import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.cache.MemoryCacheTracker
import com.facebook.imagepipeline.debug.CloseableReferenceLeakTracker
import com.facebook.imagepipeline.memory.BitmapPool
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.network.ObmeViaAPI
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ApiResponseEmitter
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.AccessControlsResponse
import com.obmevia.sightplanmobile.shared.OnActiveListener
import com.obmevia.sightplanmobile.shared.bottombutton.BottomActionButtonHelper
import app.databinding.AttachmentEditBinding
import app.databinding.AttachmentEditBindingImpl
import app.holder.TaggedHolder
import okhttp3.Request as HttpRequest
import com.drew.metadata.Metadata
import com.drew.metadata.ErrorDirectory
import io.reactivex.functions.Function
import io.reactivex.rxjava3.core.ObservableEmitter
import accesscontrol.ItemInfo
import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerializersModuleCollector
import logging.CblLogger
import coil.memory.MemoryCache
import org.json.JSONObject
import dallaRix.MultiCallbackHandler
import com.drew.lang.ByteArrayReader
import kotlinx.serialization.modules.ContextualProvider
import kotlinx.serialization.modules.SerializersModuleBuilder
import app.network.RestApiClient
import app.packages.list.PackageListRowBuilder
import app.json2.Sentinel
import timber.log.Timber
import com.drew.metadata.webp.WebpDirectory
import com.drew.metadata.xmp.XmpReader
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Merges many unrelated callback and adapter roles into one class: the `kind` number names the
 * role and `delegate` holds that role's state or collaborator. Each constructor fixes `kind` and
 * fills `delegate`, either from an argument or, in the kind-only form, with a fresh container.
 * Apart from that constructor and toString, nothing reads `kind`, so each method simply casts
 * `delegate` to what its role needs and fails at that cast if the instance was built for another
 * role. The roles include WebP chunk parsing into metadata, a pass-through image cache, a tracking
 * bitmap pool, serializer-module registration, network callbacks, a binding listener, a cookie
 * store, a URL endpoint and access-option rows.
 */
class TypedHandler :
    MemoryCacheTracker<CacheKey>, StrongMemoryCache, ObmeViaAPI.ObmeViaAPIJSONResponse, OnActiveListener,
    Sectioner, RiffHandler, CBLCookieStore, Endpoint, Function<String, Any>,
    BitmapPool,
    io.reactivex.rxjava3.core.ObservableOnSubscribe<Any>, InverseBindingListener, SerializersModuleCollector {
    // RxJava 2's ObservableOnSubscribe also stood in this list; its one subscribe here is RxJava 3's (kind 24,
    // Observable.create in TaskDetailFragment) and nothing hands the class to RxJava 2, so it is left out.
    // Also left out, as nothing in the project builds this class in those roles and their library
    // counterparts are private: fresco's ResizeAndRotateProducer transcoding job (JobScheduler.JobRunnable over
    // the producer's private consumer), coil-compose's painter target (coil.target.Target; coil-compose is not
    // on the class path), the Couchbase web socket's okhttp CookieJar (the Couchbase stand-in replicates over
    // plain HTTP and has no web-socket session) and the ConfigHolder-backed map (kind 7; no such class).

    // Selects which of the merged roles this instance plays.
    @JvmField
    val kind: Int

    // Role-specific state or collaborator.
    @JvmField
    var delegate: Any? = null

    /** The bitmap cache's (kind 29) LruCache, under the name its readers use. */
    val cache: Any?
        get() = delegate

    /**
     * Sets only the role; `delegate` stays null and `flag` is not stored, so any method that casts
     * `delegate` fails until it is assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The caller supplies both the role number and the object that role's methods will cast
     * `delegate` to, so the two must agree.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kind 9 needs a Context because buildAccessOption, buildRetryOption and toOptions read their
     * strings through it.
     */
    constructor(context: Context) {
        kind = 9
        delegate = context
    }

    /** The access-option builder (kind 9) over the application context (access rows build it so). */
    constructor() : this(AppAccess.getContext())

    /** Kind 9's context, which the option texts are read from. */
    val context: Any?
        get() = delegate

    /**
     * The listener must also be a Fragment; any other implementation throws ClassCastException
     * here rather than later.
     */
    constructor(actionListener: BottomActionButtonHelper.ActionListener) {
        kind = 2
        delegate = actionListener as Fragment
    }

    /**
     * Keeps the size as a Pair only when both width and height are known; if either is -1 the
     * delegate is null. The colour space is not kept.
     */
    constructor(width: Int, height: Int, colorSpace: ColorSpace?) {
        kind = 22
        delegate = if (width != -1 && height != -1) Pair(width, height) else null
    }

    /**
     * Kind 6 does not store the tracker itself but a MultiCallbackHandler built from it with the
     * argument 3.
     */
    constructor(tracker: CloseableReferenceLeakTracker) {
        kind = 6
        delegate = MultiCallbackHandler(tracker, 3)
    }

    constructor(database: C4Database) {
        kind = 17
        delegate = database.l()
    }

    /**
     * Validates before storing. The scheme must be exactly "ws" or "wss", otherwise an
     * IllegalArgumentException carries the formatted InvalidSchemeURLEndpoint message; delegate is
     * set only after both checks pass.
     */
    constructor(url: URI?) {
        kind = 16
        d_2.a(url, "url")

        val scheme = url!!.scheme
        if ("ws" != scheme && "wss" != scheme) {
            @Suppress("UNUSED_VARIABLE")
            val messages = CblLogger.messages
            throw IllegalArgumentException(
                String.format(
                    Locale.ENGLISH,
                    CblLogger.getMessage("InvalidSchemeURLEndpoint"),
                    scheme
                )
            )
        }

        val userInfo = url.userInfo
        // User info is split on ":" with trailing empty parts dropped, and exactly two parts
        // counts as embedded credentials: "user:pass" gives two parts and is rejected, while
        // "user" and "user:" each give one part and are accepted.
        if (userInfo != null && userInfo.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size == 2) {
            throw IllegalArgumentException(CblLogger.getMessage("InvalidEmbeddedCredentialsInURL"))
        }

        delegate = url
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 gets an identity-based set, so two distinct bitmaps that compare equal are still
        // tracked apart by get and release; kind 26 gets the ConcurrentHashMap that getCached and
        // getOrPutCached cast to; every unlisted kind gets a LinkedHashMap.
        delegate = when (kind) {
            20 -> Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
            26 -> ConcurrentHashMap<Any, Any>(16)
            // An android LruCache without a sizeOf override counts entries, so this holds at most
            // 75 before evicting the least recently used.
            29 -> LruCache<Any, Any>(75)
            else -> LinkedHashMap<Any, Any>()
        }
    }


    /**
     * Builds the single access option row from kind 9's context. The icon and title match
     * buildRetryOption, and only the message string differs.
     */
    fun buildAccessOption(): ItemInfo {
        val context = delegate as Context
        return ItemInfo(
            R.drawable.tagged_click_listener_item_info,
            context.getString(R.string.tagged_click_listener_title),
            context.getString(R.string.typed_handler),
            null
        )
    }

    fun buildRetryOption(): ItemInfo {
        val context = delegate as Context
        return ItemInfo(
            R.drawable.tagged_click_listener_item_info,
            context.getString(R.string.tagged_click_listener_title),
            context.getString(R.string.typed_handler_2),
            null
        )
    }

    /**
     * Maps each access control to one row, in response order. The title is the explicit name of
     * the place found by id, the subtitle is the control's display-name resource read through the
     * context, and the detail text is its details value. An empty response gives an empty list.
     */
    fun toOptions(response: AccessControlsResponse): ArrayList<ItemInfo> {
        val accessControls = response.accessControls
        val hosts = ArrayList<ItemInfo>(accessControls.count())
        accessControls.forEach { accessItem ->
            val param = accessItem.place
            // A missing model gives a null title, but a model that is not an SPPlace throws
            // ClassCastException.
            val place = ModelProvider.modelForId(param) as SPPlace?
            hosts.add(
                ItemInfo(
                    R.drawable.typed_handler,
                    place?.explicitName,
                    (delegate as Context).getString(accessItem.displayNameRes()),
                    accessItem.details.value
                )
            )
        }
        return hosts
    }

    /**
     * The url argument is ignored: every string maps to the TaggedHolder delegate's stored flag.
     */
    override fun apply(url: String): Any {
        return (delegate as TaggedHolder).getStoredFlag()
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrPutCached(descriptor: SerialDescriptor, key: Sentinel, defaultValue: Function0<Any>): Any {
        val result = getCached(descriptor, key)
        if (result != null) return result
        val newResult = defaultValue()
        val delegate = this.delegate as ConcurrentHashMap<SerialDescriptor, MutableMap<Sentinel, Any>>
        var entries = delegate[descriptor]
        if (entries == null) {
            entries = ConcurrentHashMap<Sentinel, Any>(2)
            delegate[descriptor] = entries
        }
        entries[key] = newResult
        return newResult
    }

    @Suppress("UNCHECKED_CAST")
    fun getCached(descriptor: SerialDescriptor, key: Sentinel): Any? =
        (this.delegate as ConcurrentHashMap<SerialDescriptor, MutableMap<Sentinel, Any>>)[descriptor]?.get(key)

    // StrongMemoryCache that keeps nothing strongly: every image goes straight to the weak cache.
    override val size: Int
        get() = 0

    override val maxSize: Int
        get() = 0

    override val keys: Set<MemoryCache.Key>
        get() = emptySet()

    override fun trimMemory(level: Int) {}

    /**
     * Returns null for every key, so no lookup is ever answered from this layer.
     */
    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        return null
    }

    /**
     * Forwards to the WeakMemoryCache delegate with a size taken from
     * ContextColorResolver.allocationByteCount.
     */
    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        val l = ContextColorResolver.allocationByteCount(bitmap)
        (delegate as WeakMemoryCache).set(key, bitmap, extras, l)
    }

    /**
     * Nothing is held here, so removal reports false for every key.
     */
    override fun remove(key: MemoryCache.Key): Boolean = false

    override fun clearMemory() {}

    /**
     * The cache-tracker callbacks are no-ops: hits, misses and puts are not counted.
     */
    override fun onCacheHit(key: CacheKey) {}

    override fun onCacheMiss(key: CacheKey) {}

    override fun onCachePut(key: CacheKey) {}


    /**
     * Handles one WebP chunk at a time. The six chunk types matched below are exactly the ones
     * shouldAcceptChunk accepts; any other type falls through with no effect. A directory is handed to the listener
     * only by the VP8X, VP8L and "VP8 " branches.
     */
    override fun processChunk(chunkType: String, chunkData: ByteArray) {
        fun isExif(): Boolean {
            return chunkType == "EXIF"
        }

        fun isICCP(): Boolean {
            return chunkType == "ICCP"
        }

        fun isXMP(): Boolean {
            return chunkType == "XMP "
        }

        // The VP8 variants carry size guards because their branches read fixed offsets: VP8X must
        // be exactly 10 bytes, VP8L more than 4 and "VP8 " more than 9. An accepted chunk that
        // fails its guard has no effect.
        fun isVp8x(): Boolean {
            return chunkType == "VP8X" && chunkData.size == 10
        }

        fun isVp8L(): Boolean {
            return chunkType == "VP8L" && chunkData.size > 4
        }

        fun isVp8Format(): Boolean {
            return chunkType == "VP8 " && chunkData.size > 9
        }

        // The WebP directory sets its own descriptor.
        val mDirectory = WebpDirectory()

        // Readers write into the Metadata delegate. A fresh WebpDirectory is built for each chunk,
        // so each VP8 variant that passes its checks adds its own directory.
        val listener = delegate as Metadata
        if (isExif()) {
            // A leading "Exif" marker followed by two zero bytes is skipped by starting the reader
            // at offset 6; without it the data is read from offset 0.
            if (chunkData.size >= 6 && String(chunkData, 0, 6) == "Exif\u0000\u0000") {
                ExifReader().extract(ByteArrayReader(chunkData, 6), listener, 0, null)
            } else {
                ExifReader().extract(ByteArrayReader(chunkData, 0), listener, 0, null)
            }
        } else if (isICCP()) {
            IccReader().extract(ByteArrayReader(chunkData, 0), listener)
        } else if (isXMP()) {
            XmpReader().extract(chunkData, 0, chunkData.size, listener, null)
        } else if (isVp8x()) {
            try {
                val lsde = ByteArrayReader(chunkData, 0)
                lsde.setMotorolaByteOrder(false)
                // Each flag comes from byte 0: shifting right and masking with 1 isolates one bit.
                // For 0x12 (18), 18 shr 1 = 9 and 9 and 1 = 1, and 18 shr 4 = 1, so both flags are
                // set. Bit 4 goes to tag 3 and bit 1 to tag 4.
                val bit1 = lsde.getInt8(0).toInt() shr 1 and 1
                val bit1Set = bit1 == 1
                val bit4 = lsde.getInt8(0).toInt() shr 4 and 1
                val bit4Set = bit4 == 1
                // Canvas sizes are 24-bit little-endian values stored minus one. Bytes 3F 01 00 at
                // offset 4 read as 319, giving width 320; offset 7 gives the height the same way.
                // Width goes to tag 2 and height to tag 1.
                val canvasWidth = lsde.getInt24(4) + 1
                val canvasHeight = lsde.getInt24(7) + 1
                mDirectory.setInt(2, canvasWidth)
                mDirectory.setInt(1, canvasHeight)
                mDirectory.setBoolean(3, bit4Set)
                mDirectory.setBoolean(4, bit1Set)
                listener.addDirectory(mDirectory)
            } catch (e: IOException) {
                mDirectory.addError(e.message)
            }
        } else if (isVp8L()) {
            try {
                val lsde = ByteArrayReader(chunkData, 0)
                lsde.setMotorolaByteOrder(false)
                // Returns without adding a directory unless byte 0 is 47.
                if (lsde.getInt8(0).toInt() != 47) return
                val b1 = lsde.getUInt8(1).toInt()
                val b2 = lsde.getUInt8(2).toInt()
                val b3 = lsde.getUInt8(3).toInt()
                val b4 = lsde.getUInt8(4).toInt()
                // Kotlin's infix and, or and shl share one precedence and apply left to right.
                // Width is b1 plus b2's low six bits, plus one; height packs b2's top two bits, b3
                // and b4's low four bits, plus one. With b1=0x10, b2=0x41, b3=0x02 and b4=0x00,
                // width = (16 or 256) + 1 = 273 and height = (0 or 8 or 1) + 1 = 10.
                val width = (b1 or (b2 and 0x3F shl 8)) + 1
                val height = (b4 and 0xF shl 10 or (b3 shl 2) or (b2 and 0xC0 shr 6)) + 1
                mDirectory.setInt(2, width)
                mDirectory.setInt(1, height)
                listener.addDirectory(mDirectory)
            } catch (e: IOException) {
                mDirectory.addError(e.message)
            }
        } else if (isVp8Format()) {
            try {
                val lsde = ByteArrayReader(chunkData, 0)
                lsde.setMotorolaByteOrder(false)
                // A chunk whose bytes at offsets 3 to 5 differ from this exact sequence is
                // dropped, and no directory is added.
                if (lsde.getUInt8(3).toInt() != 0x9D ||
                    lsde.getUInt8(4).toInt() != 0x01 ||
                    lsde.getUInt8(5).toInt() != 0x2A
                ) return
                // Width and height are raw unsigned 16-bit little-endian values at offsets 6 and
                // 8, with no plus-one, unlike the VP8X and VP8L branches.
                val width = lsde.getUInt16(6)
                val height = lsde.getUInt16(8)
                mDirectory.setInt(2, width)
                mDirectory.setInt(1, height)
                listener.addDirectory(mDirectory)
            } catch (e: IOException) {
                mDirectory.addError(e.message)
            }
        }
    }

    /**
     * Only RIFF files identified as WEBP are accepted; processChunk then sees just the types
     * shouldAcceptChunk admits.
     */
    override fun shouldAcceptRiffIdentifier(type: String): Boolean = type == "WEBP"

    override fun shouldAcceptChunk(type: String): Boolean {
        return type == "VP8X" || type == "VP8L" || type == "VP8 " || type == "EXIF" || type == "ICCP" || type == "XMP "
    }

    override fun shouldAcceptList(type: String): Boolean {
        return false
    }

    /**
     * Each reader error becomes its own ErrorDirectory on the same Metadata.
     */
    override fun addError(errorMessage: String) {
        (delegate as Metadata).addDirectory(ErrorDirectory(errorMessage))
    }

    // The tracking bitmap pool keeps no free bitmaps, so there is nothing to trim.
    override fun trim(trimType: com.facebook.common.memory.MemoryTrimType) {}

    @Suppress("UNCHECKED_CAST")
    override fun release(value: Bitmap) {
        (delegate as MutableSet<Bitmap>).remove(value)
        // The bitmap is removed from tracking and then recycled; one that get never handed out is
        // still recycled.
        value.recycle()
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(i: Int): Bitmap {
        // The pool allocates rather than reuses. RGB_565 takes two bytes per pixel, so a
        // 1×ceil(i/2) bitmap holds at least i bytes: i = 5 gives 1×3, or 6 bytes. Each bitmap
        // stays in the identity set until release.
        val bitmap =
            Bitmap.createBitmap(1, Math.ceil(i / 2.0).toInt(), Bitmap.Config.RGB_565)
        (delegate as MutableSet<Bitmap>).add(bitmap)
        return bitmap
    }

    override fun sectionIdForRow(queryRow: k0): Int {
        // Section id and section name each rebuild the section info from the row's map, so the
        // builder runs once per call.
        val map = queryRow.toMap()
        return (delegate as PackageListRowBuilder).buildSectionInfo(map).position
    }

    override fun sectionNameForRow(queryRow: k0): String {
        val map = queryRow.toMap()
        // A null section text becomes an empty name.
        return (delegate as PackageListRowBuilder).buildSectionInfo(map).text ?: ""
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 16 prints its URI in the endpoint format; every other role uses the default
            // string.
            16 -> "URLEndpoint{url=" + delegate as URI + "}"
            else -> super.toString()
        }
    }


    // ObmeViaAPIJSONResponse: the do-not-disturb settings call's result.
    override fun onFailure(errorCode: Int, result: String?) {
        // errorCode is not used. Only the result text is logged, and the listener's failure
        // callback gets no detail.
        Timber.e(
            "DoNotDisturb call failed: [%s]",
            result
        )
        (delegate as ObmeViaAPI.DoNotDisturbListener).onFailure()
    }

    override fun onSuccess(responseCode: Int, response: JSONObject?) {
        Timber.v(
            "DoNotDisturb call successful: response= %s",
            response
        )
        val settings = DoNotDisturbSettingsModel.fromJSON(response)
        val listener = delegate as ObmeViaAPI.DoNotDisturbListener

        // A response that parses to no settings counts as failure, so each call reaches exactly
        // one of the listener's onFailure or onSuccess.
        if (settings == null) {
            listener.onFailure()
        } else {
            listener.onSuccess(settings)
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Runs on each subscription: builds the decline URL for the fragment's progress item,
        // attaches "{}" as the JSON body and enqueues the call asynchronously. subscribe returns
        // before any result, and the emitter is driven later through the ApiResponseEmitter inside
        // a MultiCallbackHandler.
        val client = RestApiClient.getInstance()
        val progressItemId = (delegate as TaskDetailFragment).getProgressItemId()
        val af = ApiResponseEmitter(emitter)
        // The path is appended to baseUrl() with no separator, so the base must end with "/"; id
        // 42 gives ".../api/v1/assignments/42/decline".
        val url = String.format(
            client.service
                .baseUrl() + "api/v1/assignments/%s/decline",
            progressItemId
        )
        Timber.e("Making Rest Call To %s", url)
        RestApiClient.newJsonRequest(url).let { requestBuilder ->
            RestApiClient.setJsonBody(requestBuilder, "{}")
            val request: HttpRequest = requestBuilder.build()
            client.service
                .httpClient
                .newCall(request)
                .enqueue(MultiCallbackHandler(af, 6))
        }
    }

    override fun onChange() {
        val binding: AttachmentEditBinding = delegate as AttachmentEditBindingImpl
        // Reads the description field's current text back toward the model.
        val callbackArg0 = TextViewBindingAdapter.getTextString(binding.descriptionField)
        // The layout's one variable is the attachment's form view model (AssetFormViewModel).
        val viewModel = binding.mAttachment
        // With no view model bound, the edited text is not stored anywhere.
        if (viewModel != null) {
            val oldValue = viewModel.asset.description
            // The description is set and notified only when the text really differs.
            val doSet = oldValue != callbackArg0
            if (doSet) {
                viewModel.asset.description = callbackArg0
                viewModel.notifyPropertyChanged(7)
            }
        }
    }

    /**
     * Saves while holding a lock on the store's b_2. A LiteCoreException is logged and swallowed,
     * so the caller never sees a failed save.
     */
    override fun C(uri: URI?, cookie: String?) {
        val store = (delegate as j).c.a
        try {
            synchronized(store.b_2) {
                store.m()
                store.k.p(uri, cookie)
            }
        } catch (e: LiteCoreException) {
            CblLogger.logException(c.p, "Cannot save cookie for $uri", e)
        }
    }

    override fun y(uri: URI?): String? {
        val store = (delegate as j).c.a
        // Reads under the same lock as saves. On LiteCoreException it logs and returns null, so a
        // failed read looks like a null result.
        return try {
            synchronized(store.b_2) {
                store.m()
                store.k.k(uri)
            }
        } catch (e: LiteCoreException) {
            CblLogger.logException(c.p, "Cannot get cookies for $uri", e)
            null
        }
    }

    /**
     * Each registration here forwards to the SerializersModuleBuilder delegate with the overwrite
     * flag set to true, so registering a class that is already present replaces the earlier entry
     * instead of raising a conflict.
     */
    override fun <Base : Any, Sub : Base> polymorphic(
        baseClass: KClass<Base>,
        actualClass: KClass<Sub>,
        actualSerializer: KSerializer<Sub>
    ) {
        (delegate as SerializersModuleBuilder).registerPolymorphicSerializer(
            baseClass,
            actualClass,
            actualSerializer,
            true
        )
    }

    /**
     * The provider chooses a deserializer from the serialized class name, which may be null.
     */
    override fun <Base : Any> polymorphicDefaultDeserializer(
        baseClass: KClass<Base>,
        defaultDeserializerProvider: (className: String?) -> DeserializationStrategy<Base>?
    ) {
        (delegate as SerializersModuleBuilder).registerDefaultPolymorphicDeserializer(baseClass, defaultDeserializerProvider, true)
    }

    override fun <T : Any> contextual(kClass: KClass<T>, serializer: KSerializer<T>) {
        // The fixed serializer is wrapped in a provider so contextual registration takes the same
        // form as in the provider form below.
        val provider = ContextualProvider.Argless(serializer)
        (delegate as SerializersModuleBuilder).registerSerializer(
            kClass,
            provider,
            true
        )
    }

    /**
     * The provider chooses a serializer from the runtime value itself.
     */
    override fun <Base : Any> polymorphicDefaultSerializer(
        baseClass: KClass<Base>,
        defaultSerializerProvider: (value: Base) -> SerializationStrategy<Base>?
    ) {
        (delegate as SerializersModuleBuilder).registerDefaultPolymorphicSerializer(baseClass, defaultSerializerProvider, true)
    }

    override fun <T : Any> contextual(kClass: KClass<T>, provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) {
        // The provider receives the type arguments' serializers at lookup time, so one
        // registration serves every parameterization of a generic class.
        val lambdaProvider = ContextualProvider.WithTypeArguments(provider)
        (delegate as SerializersModuleBuilder).registerSerializer(kClass, lambdaProvider, true)
    }
}
