/*
 * A PARENT-kind asset row whose BaseSourceProvider overrides expose its fields.
 * ReplaceAssetDiffCallback keys it by id, compares it with data-class equality and reads its
 * selection as the change payload.
 */
package app.assets.viewmodel

import app.assets.list.ItemKind
import app.remotefetch.ImageRequestBuilder
import app.source.BaseSourceProvider

data class ReplaceAssetParentListItem(
        val id : String,
        val assetName : String,
        val assetPlace : String?,
        val assetTypeIconParams : ImageRequestBuilder,
        val isSelected : Boolean,
        val assetTypeId : String?,
        val assetTypeName : String?,
        val locationId : String,
        val shouldShowChevron : Boolean) : BaseSourceProvider() {

    /** The same row with its selection flag replaced. */
    fun withSelected(selected: Boolean): ReplaceAssetParentListItem = copy(isSelected = selected)

    override fun getPrimaryId() : String = id

    override fun getSecondaryId() : String = locationId

    override fun getLabel() : String = assetName

    override fun createState() : ImageRequestBuilder = assetTypeIconParams

    /**
     * isSupported reports the selection flag, so withSelected changes what getChangePayload
     * returns.
     */
    override fun isSupported() : Boolean = isSelected

    override fun getDataSource() : ItemKind = ItemKind.PARENT
}
