/*
 * Turns query result rows into slim assets. Each row's keys are walked, and each dictionary value
 * is converted by SPSlimAssetFactory for the given location and collection. The converted asset
 * then gets attachment ids from the pending temporary updates.
 */
package com.obmevia.sightplanlib.model.asset

import com.couchbase.lite.k0 as Result
import javax.inject.Inject

class SPSelectedAssetToSlimAssetTransformer @Inject constructor(
    private val spSlimAssetFactory: SPSlimAssetFactory,
    private val tempAttachmentIdToAssetHelper: TempAttachmentIdToAssetHelper) {

    fun parseResultForSlimAssetForSelectedAssetIds(assetResults: List<Result>,
                                                   location: String,
                                                   assetTypeCollectionId: String,
                                                   tempAssetUpdates: Map<String, List<String>>): List<SPSlimAsset> {
        val assets = ArrayList<SPSlimAsset>()

        for (assetResult in assetResults) {
            val assetResultKeys = assetResult.keys as ArrayList
            for (key in assetResultKeys) {
                // Keys with no dictionary value are skipped.
                val storedProperties = assetResult.getDictionary(key) ?: continue

                // Entries the factory returns null for are dropped, so the output can be shorter
                // than the number of keys.
                val asset = spSlimAssetFactory.assetPropertiesToSPAsset(
                    storedProperties, location, assetTypeCollectionId) ?: continue

                // Add attachment ids from the temporary asset updates to the asset.
                assets.add(tempAttachmentIdToAssetHelper.addAssetAttachmentId(
                    asset, tempAssetUpdates))
            }
        }

        // Order follows the rows, then the keys within each row.
        return assets
    }

}
