/*
 * Turns a raw value into an Rx source chosen by a type code fixed at construction. Codes 0 to 3
 * wrap a list in a response object inside a Single, and codes 4 to 6 emit an event through an
 * Observable. The shared companion instances give each code a name, so callers pass them straight
 * to flatMap, as GetAssetsForPlaceAndTypeInteractor does with filteredAssetsMapper.
 */
package app.assets3

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as AssetFilterDetails
import com.obmevia.sightplanlib.model.asset.SPSlimAsset as AssetFilterRow
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.couchbase.lite.x as AssetMapFileModel

import app.assets.filter.FullRefresh as FilterChangedEvent
import app.assets.filter.LocationUpdate
import app.assets.filter2.AssetFilterSettings
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.location.SPLocation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * The list casts are unchecked, so a list with the wrong element type passes here and fails only
 * when its elements are read.
 */
@Suppress("UNCHECKED_CAST")
class AssetResultMapper(val type: Int) : Function<Any, Any> {
    companion object {
        @JvmField
        val filteredAssetsMapper = AssetResultMapper(0)
        @JvmField
        val nearestAssetsMapper = AssetResultMapper(1)
        @JvmField
        val filteredDetailsMapper = AssetResultMapper(2)
        @JvmField
        val filteredGroupsMapper = AssetResultMapper(3)
        @JvmField
        val emptyResultMapper = AssetResultMapper(4)
        @JvmField
        val locationChangedMapper = AssetResultMapper(5)
        @JvmField
        val eventMapper = AssetResultMapper(6)
    }

    override fun apply(v: Any): Any {
        return when (type) {
            0 -> Single.just(AssetMapsResponseValues(v as List<AssetMapFileModel>))
            1 -> Single.just(NearestAssetsResponseValues(v as List<SPSlimAsset>))
            2 -> Single.just(FilteredAssetsResponse(v as List<AssetFilterDetails>))
            3 -> Single.just(AssetListResponse(v as List<AssetFilterRow>))
            4 -> {
                // The cast only checks that the input is AssetFilterSettings; the same
                // FilterChangedEvent object is emitted whatever the settings hold.
                v as AssetFilterSettings
                Observable.just(FilterChangedEvent)
            }
            5 -> {
                val location: BaseModel = v as SPLocation
                // The location's docId() must be non-null, or the !! throws.
                Observable.just(LocationUpdate(location.docId()!!))
            }
            else -> Observable.just(AssetUpdateResponse(v as LocationAssetUpdateEvent))
        }
    }
}
