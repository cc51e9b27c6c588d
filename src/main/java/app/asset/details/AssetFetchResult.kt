package app.asset.details

import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.asset.Warranty

/**
 * An asset as the detail screens get it: the asset, where it came from, and the warranties,
 * recalls and child assets read with it.
 */
data class AssetFetchResult(
    val asset: SPAsset,
    val resultType: AssetFetchResultType,
    val warranties: List<Warranty>?,
    val recalls: List<SPAsset>?,
    val childAssets: List<SPSlimAsset>?
) {
    /** A cached item is a slim asset; a database result is the full asset. */
    val type: AssetType
        get() = if (resultType == AssetFetchResultType.CachedItem) AssetType.SLIM else AssetType.FULL
}
