/*
 * Wraps one asset row with its place and type as a BaseSourceProvider. Each constructor field maps
 * onto a provider getter, so list code reads the row as ItemKind.SINGLE keyed by id and
 * locationId.
 */
package app.source

import app.assets.list.ItemKind
import app.remotefetch.ImageRequestBuilder

data class NoAssetFoundListItem(
  val id: String,
  val assetName: String,
  val assetPlace: String?,
  val assetTypeIconParams: ImageRequestBuilder,
  val isSelected: Boolean,
  val assetTypeId: String?,
  val assetTypeName: String?,
  val locationId: String
) : BaseSourceProvider() {

    override fun getPrimaryId(): String = id
    override fun getSecondaryId(): String = locationId
    override fun getDataSource(): ItemKind = ItemKind.SINGLE
    override fun getLabel(): String? = assetName
    override fun createState(): ImageRequestBuilder = assetTypeIconParams
    override fun isSupported(): Boolean = isSelected
    override fun getFallbackTitle(): String? = assetTypeId
    override fun getFallbackSubtitle(): String? = assetTypeName
    override fun getDefaultLabel(): String? = assetPlace

    /**
     * Returns a shallow copy that differs only in isSelected, which isSupported reports. Every
     * other field, including the same icon builder reference, carries over.
     */
    fun withSelected(selected: Boolean): NoAssetFoundListItem = copy(isSelected = selected)

}
