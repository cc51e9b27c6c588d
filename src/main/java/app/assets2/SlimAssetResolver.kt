/*
 * Looks up a single asset by document id within a location and returns it as an SPSlimAsset, or
 * null. findSlimAsset queries the given database and keeps only rows that have values. It then
 * resolves the location's asset type collection id and groups the rows' media by asset id. All
 * three go to the selected-asset transformer, and the first result is kept.
 */
package app.assets2

import app.assets.filter.AssetTypeCollectionIdRetriever
import app.assets3.AssetMediaGrouper
import app.support.MiscUtils
import com.couchbase.lite.v_2
import com.obmevia.sightplanlib.model.asset.SPAssetQueryResultToSlimAssetTransformer
import com.obmevia.sightplanlib.model.asset.SPSelectedAssetToSlimAssetTransformer
import com.obmevia.sightplanlib.model.asset.SPSlimAsset

class SlimAssetResolver(
    private val locationAssetCollectionQuerier: MiscUtils,
    val assetTypeCollectionIdRetriever: AssetTypeCollectionIdRetriever,
    private val spSelectedAssetToSlimAssetTransformer: SPSelectedAssetToSlimAssetTransformer,
    private val assetMediaGrouper: AssetMediaGrouper,
    val spAssetQueryResultToSlimAssetTransformer: SPAssetQueryResultToSlimAssetTransformer,
){

    fun findSlimAsset(database: v_2, assetDocId: String, locationId: String): SPSlimAsset? {
        val query = MiscUtils.assetDocumentQuery(
            database,
            locationId,
            assetDocId
        )
        // Drop results that carry no values
        val queryResults = query.execute().allResults()
            .filter {
            it.toMap().isNotEmpty()
        }

        val assetTypeCollectionId = assetTypeCollectionIdRetriever.resolveAssetTypesId(locationId)
        val media = AssetMediaGrouper.groupMediaByAssetId(ArrayList(queryResults)).updateMap as Map<String, List<String>>
        // Only the first transformed asset is returned, and null when the transformer returns
        // none.
        return spSelectedAssetToSlimAssetTransformer.parseResultForSlimAssetForSelectedAssetIds(queryResults, locationId, assetTypeCollectionId, media).firstOrNull()
    }

}
