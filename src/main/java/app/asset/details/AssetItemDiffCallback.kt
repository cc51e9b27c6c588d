/*
 * Tells the asset list's AsyncListDiffer when two entries are the same row and when that row's
 * content changed, treating every entry as an AssetListBaseItem.
 */
package app.asset.details

import androidx.recyclerview.widget.DiffUtil
import app.asset.view.AssetListBaseItem
import app.asset.view.AssetListEmptyItem
import app.asset.view.AssetListHeaderItem
import app.asset.view.AssetListItem
import app.asset.view.AssetListItemType

class AssetItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldbaseItem = oldItem as AssetListBaseItem
        val newbaseItem = newItem as AssetListBaseItem
        // Row identity is the key alone, so two items with equal keys count as the same row even
        // if their other fields differ.
        return oldbaseItem.key == newbaseItem.key
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldbaseItem = oldItem as AssetListBaseItem
        val newbaseItem = newItem as AssetListBaseItem
        // Checked first so the paired casts below only run on items that report the same type; a
        // change of type counts as changed content.
        if (oldbaseItem.type != newbaseItem.type) return false

        // Content equality is the equals of the concrete item class.
        return when (oldbaseItem.type) {
            AssetListItemType.HEADER -> {
                oldbaseItem as AssetListHeaderItem == newbaseItem as AssetListHeaderItem
            }
            AssetListItemType.LIST -> {
                oldbaseItem as AssetListItem == newbaseItem as AssetListItem
            }
            AssetListItemType.EMPTY -> {
                oldbaseItem as AssetListEmptyItem == newbaseItem as AssetListEmptyItem
            }
        }
    }
}
