/*
 * Sets a slim asset's display attachment to the first temporary attachment id listed for that
 * asset.
 */
package com.obmevia.sightplanlib.model.asset

import javax.inject.Inject

class TempAttachmentIdToAssetHelper @Inject constructor(){

    fun addAssetAttachmentId(asset: SPSlimAsset, tempAssetUpdates: Map<String, List<String>>): SPSlimAsset {
        val attachmentIds = tempAssetUpdates[asset.id]
        // With no entry or an empty list, the same instance is returned unchanged.
        if (attachmentIds.isNullOrEmpty()) {
            return asset
        }

        // Only the first id is used; copy leaves the original asset untouched.
        return asset.copy(attachmentIdForDisplay = attachmentIds[0])
    }
}
