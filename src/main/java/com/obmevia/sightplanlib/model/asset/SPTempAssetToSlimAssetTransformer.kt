/*
 * Builds a map of slim assets from a raw dictionary. Each entry is built by the asset factory,
 * then passed to the attachment helper so that any pending temporary attachment id is set on the
 * asset before it is stored.
 */
package com.obmevia.sightplanlib.model.asset

import com.couchbase.lite.x as Dictionary
import javax.inject.Inject

class SPTempAssetToSlimAssetTransformer @Inject constructor(
    private val spSlimAssetFactory: SPSlimAssetFactory,
    private val tempAttachmentIdToAssetHelper: TempAttachmentIdToAssetHelper
) {

    fun parseWithTempAssetsUpdate(
        rawAssets: Dictionary,
        locationId: String,
        assetTypeCollectionId: String,
        tempAssetUpdates: Map<String, List<String>>
    ): Map<String, SPSlimAsset> {
        val ret = HashMap<String, SPSlimAsset>()
        val assetIds = rawAssets.getKeys()
        assetIds.forEach { assetId ->
            val rawAsset = rawAssets.getDictionary(assetId) ?: return@forEach
            val asset = spSlimAssetFactory.assetPropertiesToSPAsset(rawAsset, locationId, assetTypeCollectionId)
            // Assets that the factory cannot build come back as null and are dropped.
            asset?.let {
                val updatedAsset = tempAttachmentIdToAssetHelper.addAssetAttachmentId(asset, tempAssetUpdates)
                // Keyed by the built asset's id, not the raw key; if two entries give the same id,
                // the one iterated later replaces the first.
                ret[updatedAsset.id] = updatedAsset
            }

        }
        return ret
    }
}
