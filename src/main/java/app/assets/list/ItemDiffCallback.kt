/*
 * Tells the adapter's diffing which rows are the same item and whether their contents changed.
 * Rows are the same item when their primaryId values match. Contents are compared as the concrete
 * row class chosen by dataSource. For a changed SINGLE or PARENT row, its isSupported value is
 * sent as the change payload for a partial rebind.
 */
package app.assets.list

import androidx.recyclerview.widget.DiffUtil
import app.source.BaseSourceProvider
import app.source.NoAssetFoundListItem
import app.source.NoAssetFoundParentListItem
import app.source.SelectableAssetEmptyListItem

/**
 * Diff checks for the recyclerview adapter
 */
class ItemDiffCallback : DiffUtil.ItemCallback<BaseSourceProvider>() {

    override fun getChangePayload(
        oldItem: BaseSourceProvider,
        newItem: BaseSourceProvider
    ): Any? {
        // TYPE and EMPTY rows return null, which asks the adapter for a full rebind rather than a
        // partial one.
        if (newItem.dataSource == ItemKind.SINGLE ||
            newItem.dataSource == ItemKind.PARENT
        ) {
            return newItem.isSupported
        }
        return null
    }

    override fun areItemsTheSame(
        oldItem: BaseSourceProvider,
        newItem: BaseSourceProvider
    ): Boolean = oldItem.primaryId == newItem.primaryId

    override fun areContentsTheSame(
        oldItem: BaseSourceProvider,
        newItem: BaseSourceProvider
    ): Boolean {
        // Rows of different kinds never match. Each kind must be backed by the class it is cast to
        // below, or the cast throws ClassCastException. TYPE and PARENT rows share
        // NoAssetFoundParentListItem.
        if (oldItem.dataSource != newItem.dataSource) return false
        return when (oldItem.dataSource) {
            ItemKind.TYPE, ItemKind.PARENT -> {
                (oldItem as NoAssetFoundParentListItem) == (newItem as NoAssetFoundParentListItem)
            }
            ItemKind.SINGLE -> {
                (oldItem as NoAssetFoundListItem) == (newItem as NoAssetFoundListItem)
            }
            ItemKind.EMPTY -> {
                (oldItem as SelectableAssetEmptyListItem) ==
                        (newItem as SelectableAssetEmptyListItem)
            }
        }
    }
}
