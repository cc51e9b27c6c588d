/*
 * Feeds pages of query rows from a PageController into Rx streams, with one subscribe method for
 * each stream kind. The Observable form registers teardown, starts the controller's work and emits
 * the controller itself. The Completable form detaches the controller's change listener from its
 * query. The Flowable form builds the visible page: it walks the section rows, turns each row into
 * a QueryRetriever through a cache keyed by row id, applies the optional name filter and emits a
 * PageResult, then advances pageIndex when endReached is set.
 */
package app.paging

import com.obmevia.sightplanlib.model.search.QueryRetriever
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import kotlin.math.min
import pagecontroller.TeardownCancellable
import timber.log.Timber

class SourcePageSubscriber(val pageController: PageController) : FlowableOnSubscribe<PageResult>,
        ObservableOnSubscribe<PageController>, CompletableOnSubscribe {

    override fun subscribe(emitter: ObservableEmitter<PageController>) {
        // The cancellable is registered before beginWork, so a dispose at any point after
        // subscription reaches it.
        emitter.setCancellable(TeardownCancellable(pageController, 0))
        pageController.beginWork()
        emitter.onNext(pageController)
    }

    override fun subscribe(emitter: CompletableEmitter) {
        pageController.run {
            val token = this.token
            val currentQuery = query
            // Removing the listener needs both the query and the token; if either is null nothing
            // is removed, but the Completable still completes.
            if (currentQuery != null && token != null) {
                currentQuery.removeChangeListener(token)
            }
        }
        emitter.onComplete()
    }

    override fun subscribe(emitter: FlowableEmitter<PageResult>) {
        // Emit a single empty result while the flag is set so that the list can reset
        if (pageController.enabled) {
            // Clearing enabled before emitting means the empty reset result is sent once, and
            // later subscriptions go straight to the page.
            pageController.enabled = false
            emitter.onNext(PageResult(emptyList<QueryRetriever>()).apply {
                exhausted = true
            })
        }

        if (emitter.isCancelled) {
            return
        }

        if (pageController.sectionsEmitted) {
            val totalCenters = pageController.sectionInfo.rows.size
            // The budget covers every page up to pageIndex, plus one more page when endReached is
            // set, capped at the row count. With pageSize 20, pageIndex 2 and endReached true it
            // is min(60, total), so 45 rows give a budget of 45.
            var centersLeft = min(
                    (if (pageController.endReached) pageController.pageIndex + 1 else pageController.pageIndex) * pageController.pageSize,
                    totalCenters
            )
            val items = ArrayList<QueryRetriever>(centersLeft)
            var itemCount = 0

            val iterator = pageController.sectionInfo.rows.iterator()
            while (iterator.hasNext() && centersLeft > 0) {
                ++itemCount
                if (emitter.isCancelled) {
                    return
                }
                val queryRow = iterator.next() as com.couchbase.lite.Result
                val rowId = queryRow.g("id")
                val cache = pageController.sectionsCache
                // A retriever cached under the row id is reused, so the transform runs only for
                // ids the cache does not hold.
                var queryRetriever: QueryRetriever? = cache[rowId] as QueryRetriever?

                if (queryRetriever == null) {
                    queryRetriever = try {
                        pageController.transformation.transform(queryRow) as QueryRetriever?
                    } catch (ex: Exception) {
                        Timber.e(ex, "Failed to load view model for queryRow %s", queryRow)
                        // A row whose transform throws or returns null is logged and skipped. It
                        // does not use up the budget and is not cached, so a later pass tries it
                        // again.
                        continue
                    }

                    if (queryRetriever != null) {
                        cache.put(rowId, queryRetriever)
                    } else {
                        Timber.e("No view model returned for queryRow %s", queryRow)
                        continue
                    }
                }
                val nameFilter = pageController.userId
                if (pageController.filterActive && nameFilter != null) {
                    val queryables = queryRetriever.queryables
                    // Grouped mode uses the helper's case-insensitive match, while the other mode
                    // lowercases both strings. A retriever without a queryString never passes the
                    // filter.
                    val shouldAdd = if (pageController.groupBySection) {
                        queryables?.queryString != null && com.facebook.imageutils.UiHelpers.containsIgnoreCase(queryables.queryString!!.toString(), nameFilter)
                    } else {
                        queryables?.queryString != null && queryables.queryString!!.toString().toLowerCase().contains(nameFilter.toLowerCase())
                    }

                    if (shouldAdd) {
                        items.add(queryRetriever!!)
                        centersLeft--
                    }
                } else {
                    items.add(queryRetriever!!)
                    centersLeft--
                }

                // While filtering, emit partial results every 20 rows
                if (pageController.filterActive && itemCount > 1 && itemCount % 20 == 0) {
                    emitter.onNext(PageResult(ArrayList<QueryRetriever>(items)).apply {
                        failed = true
                    })
                }
            }

            // hasMore is true when the budget ran out before the rows did, for example a budget of
            // 40 with 45 rows.
            val hasMore = iterator.hasNext()
            pageController.hasMorePages = hasMore
            val pageResult = PageResult(items)
            if (pageController.filterActive) {
                pageResult.refreshing = true
            }
            if (hasMore) {
                pageResult.loading = true
            }
            emitter.onNext(pageResult)
            // pageIndex advances only after the page is emitted. With pageSize 20, pageIndex 2
            // becomes 3 and endReached is cleared, so the next budget is 3 × 20 = 60, the same as
            // this one.
            if (pageController.endReached) {
                pageController.pageIndex++
                pageController.endReached = false
            }
        }
    }

}
