/*
 * Maps each value in an asset-list Rx chain to the next Single, with kind choosing the step. Kind
 * 0 emits through EmitterDispatcher on the location asset cache, using the update event's location
 * update and grouped media. Kinds 1, 2 and 5 filter and sort slim assets with FilterSortCallable
 * variants 0, 1 and 2. Kind 3, and any unmatched kind, transform filtered assets with
 * AssetTransformCallable variants 0 and 1; kind 4 unpacks search matches.
 */
package app.viewmodel

import app.assets.filter.FilteredSlimAssets
import app.assets3.AssetUpdateResponse
import app.assets3.MatchedAssetsResponse
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class SingleMapper(private val delegate: AssetListViewModel2, private val kind: Int) : Function<Any, Single<Any>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(v: Any): Single<Any> {
        // The cast applied to v depends on kind, so a value of the wrong type throws
        // ClassCastException inside apply.
        return when (kind) {
            0 -> Single.create(EmitterDispatcher(delegate.locationAssetCache, 2, (v as AssetUpdateResponse).updateEvent.locationAssetUpdate, v.updateEvent.groupedAssetsMedia))
            1 -> Single.fromCallable(app.viewmodel.FilterSortCallable(delegate, v as List<SPSlimAsset>, 0))
            2 -> Single.fromCallable(app.viewmodel.FilterSortCallable(delegate, v as List<SPSlimAsset>, 1))
            3 -> Single.fromCallable(app.viewmodel.AssetTransformCallable(delegate, v as FilteredSlimAssets, 0))
            4 -> {
                val searchResponse = v as MatchedAssetsResponse
                // The matched slim assets (nulls dropped) go on to the filter/sort step (kind 5).
                // The transformation is deferred until the Single is subscribed.
                Single.fromCallable { searchResponse.matchedAssets.filterNotNull() }
            }
            5 -> Single.fromCallable(app.viewmodel.FilterSortCallable(delegate, v as List<SPSlimAsset>, 2))
            else -> Single.fromCallable(app.viewmodel.AssetTransformCallable(delegate, v as FilteredSlimAssets, 1))
        } as Single<Any>
    }
}
