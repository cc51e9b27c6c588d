/*
 * Serves several roles, chosen by which objects its two untyped fields hold: a lock with a bound
 * replicator, a listener map and list, a subject with its disposables, or, through the
 * two-argument constructor, an executor and a byte-buffer factory. Each method casts primary and
 * secondary to the type it needs, so a method only works on an instance built for its role. As an
 * image producer, it queues a decode on the executor in primary, reports the outcome to the
 * producer listener and passes the image to the consumer. Subclasses supply the decode, the event
 * dispatch and the box-walk answers.
 */
package app.assignment.state

import app.sort.BoxHeader as SourceEntry
import logging.CblLogger as DomainLogger
import com.couchbase.lite.LogDomain
import com.couchbase.lite.internal.core.C4Replicator
import com.facebook.common.internal.Closeables
import com.facebook.common.memory.PooledByteBufferFactory
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.Producer
import com.facebook.imagepipeline.producers.ProducerContext
import com.facebook.imagepipeline.producers.ProducerListener2
import com.facebook.imagepipeline.producers.StatefulProducerRunnable
import com.facebook.imagepipeline.request.ImageRequest
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor

@Suppress("UNCHECKED_CAST")
abstract class AbstractFetchProducer : Producer<Any> {
    /**
     * Set once at construction; its type depends on which constructor built the instance.
     */
    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 1 makes primary the lock used by bindReplicator and getReplicator and leaves secondary
     * null. Kind 7 sets up the listener map and list. Any other kind gets a BehaviorSubject and a
     * CompositeDisposable.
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

    /** Kind 0: the subject with its disposable container (what the presenters extend). */
    constructor() : this(0)

    @Synchronized
    fun notifyListeners(event: Enum<*>, vararg args: Any?) {
        // Iterates a copy of the list, so an onEvent that adds or removes listeners does not
        // disturb this loop. The monitor is re-entrant on this thread, so such calls are possible.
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

    /**
     * A length of zero or less makes the factory read the stream to its end, while a positive
     * length is passed as the expected size. Needs a PooledByteBufferFactory in secondary.
     */
    @Throws(IOException::class)
    fun decodeStream(stream: InputStream, length: Int): EncodedImage {
        val byteBufferFactory = secondary as PooledByteBufferFactory
        var reference: CloseableReference<*>? = null
        try {
            val buffer = if (length <= 0) {
                CloseableReference.of(byteBufferFactory.newByteBuffer(stream))
            } else {
                CloseableReference.of(byteBufferFactory.newByteBuffer(stream, length))
            }
            reference = buffer
            return EncodedImage(buffer)
        } finally {
            // Runs whichever way the try exits, so the stream is always closed and this method's
            // own reference released. closeSafely accepts the null left by a failure before the
            // assignment.
            Closeables.closeQuietly(stream)
            CloseableReference.closeSafely(reference)
        }
    }

    /**
     * Needs a non-null primary, as kind 1 gives. Reading under bindReplicator's lock returns the
     * latest bound replicator.
     */
    fun getReplicator(): C4Replicator? {
        return synchronized(primary!!) {
            secondary as C4Replicator?
        }
    }

    override fun produceResults(
            consumer: Consumer<Any>,
            context: ProducerContext
    ) {
        val listener: ProducerListener2 = context.producerListener
        val request = context.imageRequest
        context.putOriginExtra("local", "fetch")
        val runnable = object : StatefulProducerRunnable<Any>(consumer, listener, context, producerName) {
            override fun getResult(): Any? {
                // Runs on the executor thread. A thrown IOException ends the runnable through its
                // failure path, so neither onUltimateProducerReached call is made.
                val encoded = decodeImage(request)
                if (encoded == null) {
                    listener.onUltimateProducerReached(context, producerName, false)
                    context.putOriginExtra("local")
                    return null
                }
                encoded.parseMetaData()
                listener.onUltimateProducerReached(context, producerName, true)
                context.putOriginExtra("local")
                return encoded
            }

            override fun disposeResult(result: Any?) {
                EncodedImage.closeSafely(result as EncodedImage?)
            }
        }
        // A cancelled request cancels the fetch that has not run yet.
        context.addCallbacks(object : BaseProducerContextCallbacks() {
            override fun onCancellationRequested() {
                runnable.cancel()
            }
        })
        (primary as Executor).execute(runnable)
    }

    /**
     * Clears the listener from both the list and the map, so it gets no further onEvent calls and
     * no longer counts as a map entry.
     */
    @Synchronized
    fun removeListener(listener: Any?) {
        (secondary as ArrayList<Any?>).remove(listener)
        (primary as HashMap<Any?, Any?>).remove(listener)
    }

    @Synchronized
    fun addListener(listener: Any?) {
        // Duplicates are skipped, so notifyListeners calls onEvent at most once per listener per
        // event.
        if (!(secondary as ArrayList<Any?>).contains(listener)) {
            (secondary as ArrayList<Any?>).add(listener)
        }
    }

    /**
     * Logs before taking the lock. The swap happens under primary, the same lock getReplicator
     * reads with.
     */
    fun bindReplicator(replicator: C4Replicator?) {
        DomainLogger.log(LogDomain.REPLICATOR, "Binding c4 replicator " + describe(replicator) + " => " + describe(this))
        synchronized(primary!!) {
            secondary = replicator
        }
    }

    /** A short "Class@hash" label for the log. */
    private fun describe(obj: Any?): String =
        if (obj == null) "null" else obj.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(obj))

    /** Kind 7's listener dispatch: a subclass that keeps listeners handles their events. */
    open fun onEvent(listener: Any?, event: Enum<*>, vararg args: Any?) {}

    /** The local fetch's image; none unless a subclass reads one (the consumer then gets null). */
    @Throws(IOException::class)
    open fun decodeImage(request: ImageRequest): EncodedImage? = null

    open val producerName: String
        get() = javaClass.simpleName

    // The box walk's handler questions (nativecode.b): by default no box is wanted, so the walk
    // reads past every box and the handler stays the same.
    open fun isPrefetch(entry: SourceEntry): Boolean = false

    @Throws(IOException::class)
    open fun fetchWithoutKey(entry: SourceEntry, data: ByteArray): AbstractFetchProducer = this

    open fun isEncoded(entry: SourceEntry): Boolean = false

    open fun isDiskCached(entry: SourceEntry): Boolean = false

    open fun isCacheable(entry: SourceEntry): Boolean = false

    open fun isMemoryCached(entry: SourceEntry): Boolean = false
}
