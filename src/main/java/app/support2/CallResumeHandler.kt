/*
 * Serves two roles picked by an integer kind that the four constructors set: kind 0 bridges an
 * OkHttp Call to a suspended coroutine, and kinds 1 to 3 toggle a filter row's value in
 * SiteFilterSettings. For kind 0 the handler is the Call's Callback, resuming the continuation
 * with the response or the failure, and its invoke cancels the call. For kinds 1 to 3, invoke
 * takes the row position as a Number and hands it to toggleFilterItem.
 */
package app.support2

import app.sitefilter.ResidentTypeFilterAdapter
import app.sitefilter.ResidentTypeRow
import app.sitefilter.SiteClassFilter
import app.sitefilter.SiteClassRow
import app.sitefilter.SiteFilterSettings
import app.sitefilter.SiteStyleFilter
import app.sitefilter.SiteStyleRow
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Processes the result of a network call, and either resumes a coroutine or cancels the call.
 * Filter rows use it to toggle their value in the site filter settings.
 */
class CallResumeHandler private constructor(
    private val kind: Int,
    private val target: Any,
    private val item: Any,
) : Callback, (Any?) -> Unit {
    /**
     * The arguments are swapped on purpose: the continuation goes to target and the call to item,
     * which onResponse, onFailure and invoke rely on.
     */
    constructor(call: Call, continuation: CancellableContinuation<Response>) : this(0 , continuation, call)
    constructor(filter: ResidentTypeFilterAdapter, model: ResidentTypeRow) : this(1, filter, model)
    constructor(filter: SiteClassFilter, model: SiteClassRow) : this(2, filter, model)
    constructor(filter: SiteStyleFilter, model: SiteStyleRow) : this(3, filter, model)

    /**
     * For kind 0 the argument is ignored and any Throwable from cancel is swallowed; for the other
     * kinds it must be a Number, so 4 and 4L both give position 4.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                try {
                    (item as Call).cancel()
                } catch (_: Throwable) {
                    // Do nothing.
                }
            }
            else -> {
                toggleFilterItem((value as Number).toInt())
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that was already canceled does not resume the continuation.
        if (!call.isCanceled()) {
            (target as CancellableContinuation<Response>).resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        (target as CancellableContinuation<Response>).resume(response)
    }

    /**
     * Flips one value: if the row's value is in the set it is removed, else added, so a set {A}
     * toggled with row A becomes {} and a second toggle gives {A} again. The settings are then
     * marked changed with mutate(), and position i is redrawn only while the weak reference still
     * holds an adapter.
     */
    fun toggleFilterItem(i: Int) {
        when (kind) {
            1 -> {
                val filter = target as ResidentTypeFilterAdapter
                val set = (filter.filterSettings as SiteFilterSettings).residentTypes
                val row = item as ResidentTypeRow
                if (set.contains(row.siteResidentType)) {
                    set.remove(row.siteResidentType)
                } else {
                    set.add(row.siteResidentType)
                }
                (filter.filterSettings as SiteFilterSettings).mutate()
                (filter.filterAdapterWeakReference.get() ?: null)?.notifyItemChanged(i)
            }
            2 -> {
                val filter = target as SiteClassFilter
                val set = (filter.filterSettings as SiteFilterSettings).siteClasses
                val row = item as SiteClassRow
                if (set.contains(row.siteClass)) {
                    set.remove(row.siteClass)
                } else {
                    set.add(row.siteClass)
                }
                (filter.filterSettings as SiteFilterSettings).mutate()
                (filter.filterAdapterWeakReference.get() ?: null)?.notifyItemChanged(i)
            }
            else -> {
                val filter = target as SiteStyleFilter
                val set = (filter.filterSettings as SiteFilterSettings).siteStyles
                val row = item as SiteStyleRow
                if (set.contains(row.siteStyle)) {
                    set.remove(row.siteStyle)
                } else {
                    set.add(row.siteStyle)
                }
                (filter.filterSettings as SiteFilterSettings).mutate()
                (filter.filterAdapterWeakReference.get() ?: null)?.notifyItemChanged(i)
            }
        }
    }
}
