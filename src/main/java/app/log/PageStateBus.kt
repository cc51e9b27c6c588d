package app.log

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Shared holder whose role is chosen by kind: 1 is a paged list's event bus (page requests and
 * filter changes merged into stateChanges), 5 an HTTP request builder, and any kind keeps the
 * pending and releasing lists of deferred releases and the worker a row holder belongs to.
 */
class PageStateBus(@JvmField val kind: Int, marker: Byte) {

    @JvmField
    val pageRequests: BehaviorProcessor<Any> = BehaviorProcessor.create()

    @JvmField
    val filterChanges: BehaviorProcessor<Any> = BehaviorProcessor.create()

    /** Rows of the live query as they change (RowsLoaded, posted by TaskDispatcher kind 3). */
    @JvmField
    val processor: BehaviorProcessor<Any> = BehaviorProcessor.create()

    @JvmField
    val stateChanges: Flowable<Any> = Flowable.merge(pageRequests, filterChanges, processor)

    @JvmField
    val lock = Any()

    @JvmField
    var pending: Any = ArrayList<Any>()

    @JvmField
    var releasing: Any = ArrayList<Any>()

    @JvmField
    var worker: Any? = null

    private val builder = Request.Builder()

    fun url(url: String): PageStateBus {
        builder.url(url)
        return this
    }

    fun setUrl(url: String) {
        builder.url(url)
    }

    fun method(method: String, body: RequestBody?): PageStateBus {
        builder.method(method, body)
        return this
    }

    fun setMethod(method: String, body: RequestBody?) {
        builder.method(method, body)
    }

    fun addHeader(name: String, value: String): PageStateBus {
        builder.addHeader(name, value)
        return this
    }

    fun build(): Request = builder.build()
}
