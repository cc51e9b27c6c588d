/*
 * Immutable holder for the fields an asset detail screen shows, from identity and place through
 * media, child assets and edit permission; it has no logic of its own.
 */
package app.viewmodel

import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.location.SPPlace

/**
 * Only id, name, tags, mediaData, userCanEdit and locationId are non-nullable; every other field
 * may be null.
 */
data class AssetDetailDisplayModel(
    val id: String,
    val name: String,
    val place: SPPlace?,
    val assetType: String?,
    val assetSubType: String?,
    val make: String?,
    val model: String?,
    val serialNumber: String?,
    val selectionChoiceId: String?,
    val selectionTemplateId: String?,
    val status: SPAssetStatusTag?,
    val tags: List<*>,
    val assignTask: List<*>?,
    val replacedBy: SPSlimAsset?,
    val childAssets: List<SPAsset>?,
    val mediaData: ArrayList<ImageData>,
    val description: String?,
    val userCanEdit: Boolean,
    val locationId: String,
    val parentId: String?
)
