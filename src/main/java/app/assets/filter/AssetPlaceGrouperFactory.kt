/*
 * Holds the five collaborators that AssetPlaceGrouper's constructor takes, in the same parameter
 * order. Each is exposed as a public read-only property under the grouper's field names. It has no
 * methods and does not build a grouper itself.
 */
package app.assets.filter

import app.database2.ModelRepository
import com.obmevia.sightplanlib.model.location.SPPlaceNamesIdForLocationFetcher

class AssetPlaceGrouperFactory(
    syncModelRepository: ModelRepository,
    slimAssetPlaceComparator: LocationNameComparator,
    slimAssetTypeComparator: AssetTypeComparator,
    spSlimAssetPlaceNameGroupingFetcher: GroupingNameResolver,
    spPlaceNamesIdForLocationFetcher: SPPlaceNamesIdForLocationFetcher
) {

    val syncModelRepository: ModelRepository = syncModelRepository
    val placeComparator: LocationNameComparator = slimAssetPlaceComparator
    val typeComparator: AssetTypeComparator = slimAssetTypeComparator
    val placeNameGroupingFetcher: GroupingNameResolver = spSlimAssetPlaceNameGroupingFetcher
    val placeNamesIdFetcher: SPPlaceNamesIdForLocationFetcher = spPlaceNamesIdForLocationFetcher
}
