/*
 * Groups slim assets by place. Each asset's group name comes from the grouping resolver, which is
 * given the place names record for the first asset's location; when the resolver returns null,
 * that location's short name is used instead. One header RowState is made for each distinct name.
 * Headers are ordered by the place comparator, and each maps to a set of assets ordered by the
 * type comparator.
 */
package app.assets.filter

import app.database2.ModelRepository
import app.status.RowState
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlaceNames
import com.obmevia.sightplanlib.model.location.SPPlaceNamesIdForLocationFetcher
import com.obmevia.sightplanmobile.R
import java.util.TreeMap
import java.util.TreeSet

/**
 * Groups slim assets under place-name header rows, ordered by the place comparator.
 */
class AssetPlaceGrouper(
        syncModelRepository: ModelRepository,
        slimAssetPlaceComparator: LocationNameComparator,
        slimAssetTypeComparator: AssetTypeComparator,
        spSlimAssetPlaceNameGroupingFetcher: GroupingNameResolver,
        spPlaceNamesIdForLocationFetcher: SPPlaceNamesIdForLocationFetcher
) {

    private val syncModelRepository = syncModelRepository
    private val placeComparator = slimAssetPlaceComparator
    private val typeComparator = slimAssetTypeComparator
    private val placeNameGroupingFetcher = spSlimAssetPlaceNameGroupingFetcher
    private val placeNamesIdFetcher = spPlaceNamesIdForLocationFetcher

    fun groupAssetsByPlace(assets: List<SPSlimAsset>): FilteredSlimAssets {
        val names = linkedMapOf<String, RowState>()

        // Requires a non-empty list whose first asset has a locationId, or this throws. A missing
        // or non-SPLocation model gives an empty fallback name.
        val currentLocation = ModelProvider.modelForId(assets[0].locationId!!) as? SPLocation
        val currentLocationName = currentLocation?.shortName ?: ""

        val result = TreeMap<RowState, TreeSet<SPSlimAsset>>(placeComparator)
        var placeNames = ModelProvider.modelForId(placeNamesIdFetcher.getPlaceNamesIdForLocation(assets[0].locationId!!)) as? SPPlaceNames

        for (asset in assets) {
            // Example: places that resolve to "Lobby", "Lobby" and null, with short name "B1",
            // give two headers: "Lobby" with two assets and "B1" with one.
            var nameToUse: String = placeNameGroupingFetcher.getPlaceNameForGrouping(asset.placeId, placeNames) ?: currentLocationName
            if (!names.containsKey(nameToUse)) {
                val placeGroupHeaderModel = RowState()
                placeGroupHeaderModel.label = nameToUse
                placeGroupHeaderModel.textRes = R.color.ring_bitmap_drawable_fill_color
                names.put(nameToUse, placeGroupHeaderModel)
            }

            var placeGroupHeaderModel = names.get(nameToUse)
            // An asset that the type comparator ranks equal to one already in the set is not
            // added.
            val list = result.getOrPut(placeGroupHeaderModel!!, { TreeSet(typeComparator) })
            list.add(asset)
            result.put(placeGroupHeaderModel, list)
        }

        return FilteredSlimAssets(result)
    }
}
