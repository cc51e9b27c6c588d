package app.packagelist

import app.paging.PageContext
import app.paging.PageController
import com.couchbase.lite.Query
import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.k0
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The map pins' row step (PlaceRepresentations, TaskPlacePinMapper): the page's query, live, as
 * Pair(rows, number of rows) -- the pair FeatureMapper turns into pins. The package list emits
 * page controllers, the task list page contexts; both are read through their query.
 */
class SourceRowsMapper private constructor(private val kind: Int) : Function<Any, Observable<Pair<List<k0>, Int>>> {

    override fun apply(source: Any): Observable<Pair<List<k0>, Int>> {
        val query: Query = when (kind) {
            PACKAGE_KIND -> (source as PageController).let { it.query ?: it.context.query }
            else -> (source as PageContext).query
        }
        return Observable.create { emitter ->
            val token = query.addChangeListener(object : QueryChangeListener {
                override fun changed(change: QueryChange) {
                    val error = change.error
                    if (error != null) {
                        emitter.tryOnError(error)
                    } else {
                        val rows: List<k0> = change.results?.allResults() ?: emptyList()
                        emitter.onNext(Pair(rows, rows.size))
                    }
                }
            })
            emitter.setCancellable { query.removeChangeListener(token) }
        }
    }

    companion object {
        private const val PACKAGE_KIND = 0

        /** Rows of the package list's current page controller. */
        @JvmField val PACKAGE_KIND_INSTANCE = SourceRowsMapper(PACKAGE_KIND)

        /** Rows of the task list's current page context. */
        @JvmField val ONE_KIND_INSTANCE = SourceRowsMapper(1)
    }
}
