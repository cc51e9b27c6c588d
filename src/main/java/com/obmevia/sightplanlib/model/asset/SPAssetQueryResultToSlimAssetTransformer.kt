/*
 * Builds a flat list of slim assets from query rows. Each entry under a row's "assets" value
 * becomes a slim asset through the factory, and the attachment helper then applies the pending
 * temp updates to it.
 */
package com.obmevia.sightplanlib.model.asset

import com.couchbase.lite.k0
import javax.inject.Inject

class SPAssetQueryResultToSlimAssetTransformer @Inject constructor(
    private val spSlimAssetFactory: SPSlimAssetFactory,
    private val tempAttachmentIdToAssetHelper: TempAttachmentIdToAssetHelper
) {
    fun parseResultForSlimAssetForList(
        assetResults: List<k0>,
        location: String,
        assetTypeCollectionId: String,
        tempAssetUpdates: Map<String, List<String>>
    ): List<SPSlimAsset> {
        val slimAssets = mutableListOf<SPSlimAsset>()
        assetResults.forEach { row ->
            val oldAssets = row.e("assets")

            oldAssets?.j()?.forEach { assetId ->
                val assetDict = oldAssets.g(assetId)
                val newAsset = assetDict?.let {
                    spSlimAssetFactory.assetPropertiesToSPAsset(it, location, assetTypeCollectionId)
                }
                // Entries with no value or no built asset are skipped, so the list can be shorter
                // than the entry count, and it is empty for no rows.
                newAsset?.let {
                    slimAssets.add(tempAttachmentIdToAssetHelper.addAssetAttachmentId(it, tempAssetUpdates))
                }
            }
        }
        return slimAssets
    }
}
