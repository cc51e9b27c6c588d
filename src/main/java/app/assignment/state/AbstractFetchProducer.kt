package app.assignment.state

import app.data.SourceEntry
import app.feature.FeatureComponent
import app.image.EncodedImageData
import app.io.StreamUtils
import logging.CblLogger as DomainLogger
import app.memory.ManagedReference
import app.metadata.SourceMetadata
import app.node.NodeComponent
import app.params.KeyParams
import app.region.Region
import app.registry.ComponentRegistry
import app.request.FetchRequest
import app.service.ServiceComponent
import app.sink.DataSink
import app.text.Describer
import com.couchbase.lite.LogDomain
import com.couchbase.lite.internal.core.C4Replicator
import com.facebook.common.memory.PooledByteBufferFactory
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.I_2
import com.facebook.imagepipeline.producers.Producer
import com.facebook.imagepipeline.producers.ProducerContext
import com.facebook.imagepipeline.producers.ProducerListener2
import com.facebook.imagepipeline.producers.n
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor

/**
 * Fields hold different objects depending on the constructor used. Each method casts them to the
 * shape it needs, so it only works on an instance built with the matching layout.
 */
@Suppress("UNCHECKED_CAST")
abstract class AbstractFetchProducer : Producer<Any> {
    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 1 gives a plain lock object for the replicator methods. Kind 7 gives the listener map
     * and list. Any other kind gives a subject with a disposable container.
     */
    constructor(kind: Int) {
        when (kind) {
            1 -> primary = Any()
            7 -> {
                primary = HashMap<Any?, Any?>()
                secondary = ArrayList<Any?>()
            }
            else -> {
                val subject = BehaviorSubject.create<Any>()
                primary = subject
                secondary = CompositeDisposable()
            }
        }
    }

    /**
     * These abstract factory calls run during base construction, before any subclass initializers,
     * so overrides must not read subclass fields.
     */
    constructor(registry: ComponentRegistry, kind: Int) {
        when (kind) {
            5 -> {
                primary = registry
                val component = createServiceComponent()
                secondary = component
                // The component is stored in secondary before it is registered, so it is already
                // reachable if registration calls back into this instance.
                registry.register(component)
            }
            6 -> {
                primary = registry
                val component = createNodeComponent()
                secondary = component
                registry.register(component)
            }
            else -> {
                primary = registry
                val component = createFeatureComponent()
                secondary = component
                registry.register(component)
            }
        }
    }

    @Synchronized
    fun notifyListeners(event: Enum<*>, vararg args: Any?) {
        // Dispatch walks a copy, so onEvent may add or remove listeners without a
        // ConcurrentModificationException.
        for (listener in ArrayList(secondary as ArrayList<Any?>)) {
            onEvent(listener, event, *args)
        }
        val iterator = HashMap(primary as HashMap<Any?, Any?>).entries.iterator()
        if (!iterator.hasNext()) {
            return
        }
        // Any registered map entry ends the dispatch with an exception.
        if (iterator.next().value == null) {
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    @Throws(IOException::class)
    fun decodeStream(stream: InputStream, length: Int): EncodedImageData {
        val releaser = ManagedReference.defaultReleaser
        val byteBufferFactory = secondary as PooledByteBufferFactory
        var reference: ManagedReference? = null
        try {
            // A length of zero or less reads the stream to its end. A positive length is passed to
            // the factory as the expected size.
            reference = if (length <= 0) {
                ManagedReference.of(byteBufferFactory.newByteBuffer(stream), releaser)
            } else {
                ManagedReference.of(byteBufferFactory.newByteBuffer(stream, length), releaser)
            }
            return EncodedImageData(reference)
        } finally {
            StreamUtils.closeQuietly(stream)
            ManagedReference.closeSafely(reference)
        }
    }

    fun getReplicator(): C4Replicator? {
        // Requires a non-null primary, such as the kind 1 lock. Reads and bind share this monitor,
        // so a read sees the latest bound replicator.
        return synchronized(primary!!) {
            secondary as C4Replicator?
        }
    }

    /**
     * Primary must be an Executor here. The fetch runs on it, not on the calling thread.
     */
    override fun produceResults(
            consumer: Consumer<Any>,
            context: ProducerContext
    ) {
        val listener: ProducerListener2 = context.producerListener
        val request = context.i()
        context.d("local", "fetch")
        val runnable = I_2(this, consumer, listener, context, producerName, request, listener, context)
        context.b(n(runnable, 3))
        (primary as Executor).execute(runnable)
    }

    /**
     * Removes the listener from both the list and the map. Requires the kind 7 layout.
     */
    @Synchronized
    fun removeListener(listener: Any?) {
        (secondary as ArrayList<Any?>).remove(listener)
        (primary as HashMap<Any?, Any?>).remove(listener)
    }

    @Synchronized
    fun addListener(listener: Any?) {
        // Adding an already-present listener does nothing, so each listener receives an event
        // once.
        if (!(secondary as ArrayList<Any?>).contains(listener)) {
            (secondary as ArrayList<Any?>).add(listener)
        }
    }

    fun bindReplicator(replicator: C4Replicator?) {
        // Logging runs outside the lock, so it never holds the monitor.
        DomainLogger.log(LogDomain.REPLICATOR, "Binding c4 replicator " + Describer.describe(replicator) + " => " + Describer.describe(this))
        synchronized(primary!!) {
            secondary = replicator
        }
    }

    abstract fun onEvent(listener: Any?, event: Enum<*>, vararg args: Any?)

    abstract fun createFeatureComponent(): FeatureComponent

    abstract fun createNodeComponent(): NodeComponent

    abstract fun createServiceComponent(): ServiceComponent

    @Throws(IOException::class)
    abstract fun decodeImage(request: FetchRequest): EncodedImageData

    abstract val producerName: String

    @Throws(IOException::class)
    abstract fun fetchWithKey(
            entry: SourceEntry,
            data: ByteArray,
            params: KeyParams
    ): AbstractFetchProducer

    @Throws(IOException::class)
    abstract fun fetchWithoutKey(
            entry: SourceEntry,
            data: ByteArray
    ): AbstractFetchProducer

    @Throws(IOException::class)
    abstract fun fetchWithMeta(
            region: Region,
            data: ByteArray,
            metadata: SourceMetadata
    ): AbstractFetchProducer

    @Throws(IOException::class)
    abstract fun writePage(entry: SourceEntry, sink: DataSink)

    abstract fun isEncoded(entry: SourceEntry): Boolean

    abstract fun isDiskCached(entry: SourceEntry): Boolean

    abstract fun matchesRegion(region: Region): Boolean

    abstract fun isCacheable(entry: SourceEntry): Boolean

    abstract fun containsRegion(region: Region): Boolean

    abstract fun isMemoryCached(entry: SourceEntry): Boolean
}
