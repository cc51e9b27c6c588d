/*
 * Represents an asset-type row as ItemKind.TYPE, keyed by id and a nullable locationId. It exposes
 * the display name as label, the icon builder as state and isSelected through isSupported.
 */
package app.source

import app.assets.list.ItemKind
import app.remotefetch.ImageRequestBuilder

internal data class SelectableAssetTypeListItem(
  val id: String,
  val assetTypeDisplayName: String,
  val assetTypeIconParams: ImageRequestBuilder,
  val isSelected: Boolean,
  val locationId: String?
) : BaseSourceProvider() {

    override fun getPrimaryId(): String? = id
    override fun getSecondaryId(): String? = locationId
    override fun getDataSource(): ItemKind = ItemKind.TYPE
    override fun createState(): ImageRequestBuilder = assetTypeIconParams
    override fun isSupported(): Boolean = isSelected
    override fun getLabel(): String? = assetTypeDisplayName
}
