/*
 * Describes an empty-list placeholder row as ItemKind.EMPTY whose emoji and text fields are Int
 * values. Unless overridden, id and locationId default to fixed strings, and the label is always a
 * fixed string.
 */
package app.source

import app.assets.list.ItemKind

data class SelectableAssetEmptyListItem(
  val id: String = "emptyListItem",
  val emojiUnicode: Int,
  val mainText: Int,
  val mainTextColor: Int? = null,
  val secondaryText: Int? = null,
  val clickableActionText: Int? = null,
  val locationId: String = "noLocation"
) : BaseSourceProvider() {

    override fun getPrimaryId(): String = id
    override fun getSecondaryId(): String = locationId
    override fun getDataSource(): ItemKind = ItemKind.EMPTY
    override fun getLabel(): String? = "emptyListItem"
}
