package app.assets.filter

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

/**
 * Assets grouped by slim asset type, one list per type.
 */
data class FilteredSlimAssets(val groupedAssets: Map<SPSlimAssetType, List<SPSlimAsset>>)
