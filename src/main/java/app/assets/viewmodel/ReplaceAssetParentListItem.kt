package app.assets.viewmodel

import app.assets.list.ItemKind
import app.remotefetch.ImageRequestBuilder
import app.source.BaseSourceProvider

/**
 * Parent row of the replace-asset list. It is matched by id, and isSelected is exposed as
 * isSupported, which the diff sends as the change payload.
 */
data class ReplaceAssetParentListItem(
        val id : String,
        override val assetName : String,
        override val assetPlace : String?,
        override val assetTypeIconParams : ImageRequestBuilder,
        val isSelected : Boolean,
        override val assetTypeId : String?,
        override val assetTypeName : String?,
        override val locationId : String,
        val shouldShowChevron : Boolean) : BaseSourceProvider() {

    override val primaryId : String
        get() = id

    override val isSupported : Boolean
        get() = isSelected

    override val dataSource : ItemKind
        get() = ItemKind.PARENT
}
