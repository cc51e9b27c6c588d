/*
 * Represents an asset-type parent row as ItemKind.PARENT, keyed by assetTypeId and locationId.
 * assetTypeName serves as both label and fallback subtitle, and assetTypeId is the fallback title.
 */
package app.source

import app.assets.list.ItemKind
import app.remotefetch.ImageRequestBuilder

internal data class NoAssetFoundParentListItem(
  val assetTypeId: String,
  val assetTypeName: String,
  val assetTypeIconParams: ImageRequestBuilder,
  val isSelected: Boolean,
  val locationId: String
) : BaseSourceProvider() {
    override fun getPrimaryId(): String = assetTypeId
    override fun getSecondaryId(): String = locationId
    override fun getDataSource(): ItemKind = ItemKind.PARENT
    override fun createState(): ImageRequestBuilder = assetTypeIconParams
    override fun isSupported(): Boolean = isSelected
    override fun getFallbackTitle(): String = assetTypeId
    override fun getFallbackSubtitle(): String? = assetTypeName
    override fun getLabel(): String? = assetTypeName

    /**
     * Copies the row with only the selection flag changed, which isSupported then reports.
     */
    fun withSelected(selected: Boolean): NoAssetFoundParentListItem = copy(isSelected = selected)
}
