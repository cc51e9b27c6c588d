/*
 * Resolves a history item or slim tag to its asset status tag through its tag table. It returns
 * null when the table is missing or the found tag is not an SPAssetStatusTag.
 */
package com.obmevia.sightplanlib.model.asset

import javax.inject.Inject

class SPAssetStatusTagTransformer @Inject constructor() {

    fun transform(historyItem: SPAssetStatusTagHistoryItem): SPAssetStatusTag? {
        val tagTable = historyItem.tagTable ?: return null

        return tagTable.getStatusTagWithId(historyItem.tagId) as? SPAssetStatusTag
    }

    fun transform(slimStatusTag: SPSlimStatusTag): SPAssetStatusTag? {
        val tagTable = slimStatusTag.tagTable ?: return null

        return tagTable.getStatusTagWithId(slimStatusTag.tagId) as? SPAssetStatusTag
    }

}
