/*
 * Turns one keyed asset record into an SPSlimAsset by reading each field under the key constants
 * on SPSlimAsset. The caller supplies the location and the asset type collection id. After the
 * asset is built, the injected builder derives its search string from the finished fields. A
 * record without an id gives null.
 */
package com.obmevia.sightplanlib.model.asset

import com.couchbase.lite.x as Dictionary
import javax.inject.Inject

class SPSlimAssetFactory @Inject constructor(
    private val queryableBuilder: SPSlimAssetQueryableBuilder,
) {
    /**
     * Any of the three values may be missing and then stays null on the tag.
     */
    private fun toSlimStatusTag(properties: Dictionary): SPSlimStatusTag {
        return SPSlimStatusTag(
            tableId = properties.getString(SPSlimAsset.STATUS_TAG_TABLE_ID_KEY),
            tagId = properties.getString(SPSlimAsset.STATUS_TAG_ID_KEY),
            state = properties.getString(SPSlimAsset.STATUS_TAG_STATE_KEY)
        )
    }

    fun assetPropertiesToSPAsset(
        assetProperties: Dictionary,
        locationId: String,
        assetTypeCollectionId: String
    ): SPSlimAsset? {
        // Only a missing id rejects the record; every other absent string field stays null on the
        // asset.
        val id = assetProperties.getString(SPSlimAsset.ID_KEY) ?: return null

        val spAsset = SPSlimAsset(
            id = id,
            assetId = assetProperties.getString(SPSlimAsset.ASSET_ID_KEY),
            name = assetProperties.getString(SPSlimAsset.NAME_KEY),
            statusTag = assetProperties.getDictionary(SPSlimAsset.SLIM_STATUS_TAG_KEY)?.let(::toSlimStatusTag),
            imageCount = assetProperties.getInt(SPSlimAsset.IMAGE_COUNT_KEY),
            assetType = assetProperties.getString(SPSlimAsset.TYPE_KEY),
            assetSubtype = assetProperties.getString(SPSlimAsset.SUBTYPE_KEY),
            placeId = assetProperties.getString(SPSlimAsset.PLACE_ID_KEY),
            serialNumber = assetProperties.getString(SPSlimAsset.SERIAL_NUMBER_KEY),
            selectionChoiceId = assetProperties.getString(SPSlimAsset.SELECTION_CHOICE_ID_KEY),
            selectionTemplateId = assetProperties.getString(SPSlimAsset.SELECTION_TEMPLATE_ID_KEY),
            lastActivity = assetProperties.getString(SPSlimAsset.LAST_ACTIVITY_KEY),
            modifiedDate = assetProperties.getString(SPSlimAsset.MODIFIED_DATE),
            locationId = locationId,
            friendlyId = assetProperties.getString(SPSlimAsset.FRIENDLY_ID_KEY),
            parentId = assetProperties.getString(SPSlimAsset.PARENT_ID),
            childId = assetProperties.getString(SPSlimAsset.CHILD_ID),
            attachmentIdForDisplay = assetProperties.getString(SPSlimAsset.ATTACHMENT_ID),
            assetTypesDocId = assetTypeCollectionId
        )

        // This must run after construction, because the builder reads the asset's own fields, and
        // it must run before the return, or queryable stays null.
        spAsset.queryable = queryableBuilder.buildQueryable(spAsset)
        return spAsset
    }
}
