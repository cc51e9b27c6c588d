package app.assets.filter

import app.status.RowState as SPSlimAssetType
import com.obmevia.sightplanlib.model.asset.SPSlimAsset

/**
 * Assets grouped under section headers (the header row's label is the group name), one sorted set
 * per section.
 */
data class FilteredSlimAssets(val groupedAssets: Map<SPSlimAssetType, Set<SPSlimAsset>>)
