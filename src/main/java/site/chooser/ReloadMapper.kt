/*
 * Serves as the RxJava mapping step for three stages of a site list reload, chosen by index.
 * Indices 0 and 1 wrap a list in a SiteLoader, as a filtering Observable on the computation
 * scheduler or as a loading Single. Any other index removes the loader's invalidated location ids
 * from a ListReloadData.
 */
package site.chooser

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

class ReloadMapper(
        private val engine: SiteChooserLoader,
        private val index: Int
) : Function<Any, Any> {

    // 0 creates the filtering observable, 1 the loading single, anything else strips invalidated locations
    @Suppress("UNCHECKED_CAST")
    override fun apply(data: Any): Any {
        when (index) {
            0 -> {
                val loader = SiteLoader(data as List<Any>, engine)
                return Observable.create(loader).subscribeOn(Schedulers.computation())
            }
            1 -> {
                val loader = SiteLoader(data as List<Any>, engine)
                return Single.create(loader)
            }
            else -> {
                with (data as ListReloadData) {
                    val invalidated = engine.locationIds
                    // With no invalidated ids, the same input object is returned unchanged.
                    if (invalidated == null) {
                        return this
                    }
                    return ListReloadData(
                            summaries?.copyWithRemovedLocations(invalidated),
                            status?.apply {
                                this.removeLocationIds(invalidated)
                            },
                            this.clickedLocationId
                    )
                }
            }
        }
    }
}
