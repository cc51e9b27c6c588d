/*
 * Tells DiffUtil how to compare BaseSourceProvider rows. Rows match by primaryId. Matched pairs
 * are then compared by equals, after both are cast to the class for their shared ItemKind. For
 * SINGLE and PARENT rows, the change payload is the new row's isSupported flag.
 */
package app.assets.viewmodel

import androidx.recyclerview.widget.DiffUtil
import app.assets.list.ItemKind
import app.source.BaseSourceProvider
import app.source.NoAssetFoundListItem
import app.source.NoAssetFoundListItem as SelectableAssetListItem
import app.source.SelectableAssetTypeListItem

class ReplaceAssetDiffCallback : DiffUtil.ItemCallback<BaseSourceProvider>() {
    override fun areContentsTheSame(oldItem : BaseSourceProvider, newItem : BaseSourceProvider) : Boolean {
        // Rows of different kinds never match, so the casts below always see two items of one
        // kind.
        if (oldItem.dataSource !== newItem.dataSource) {
            return false
        }
        val kind = oldItem.dataSource
        if (kind === ItemKind.TYPE || kind === ItemKind.PARENT) {
            if (oldItem is SelectableAssetTypeListItem) {
                return oldItem == (newItem as SelectableAssetTypeListItem)
            }
            // A TYPE or PARENT row that is not a SelectableAssetTypeListItem is cast to
            // ReplaceAssetParentListItem, and any other class throws ClassCastException.
            val oldParent = oldItem as ReplaceAssetParentListItem
            val newParent = newItem as ReplaceAssetParentListItem
            return oldParent == newParent
        }
        if (kind === ItemKind.SINGLE) {
            val oldSingle = oldItem as SelectableAssetListItem
            val newSingle = newItem as SelectableAssetListItem
            return oldSingle == newSingle
        }
        if (kind === ItemKind.EMPTY) {
            val oldEmpty = oldItem as NoAssetFoundListItem
            val newEmpty = newItem as NoAssetFoundListItem
            return oldEmpty == newEmpty
        }
        // Any ItemKind other than these four throws.
        throw NoWhenBranchMatchedException()
    }

    override fun areItemsTheSame(oldItem : BaseSourceProvider, newItem : BaseSourceProvider) : Boolean {
        return oldItem.primaryId == newItem.primaryId
    }

    override fun getChangePayload(oldItem : BaseSourceProvider, newItem : BaseSourceProvider) : Any? {
        val dataSource = newItem.dataSource
        // For a ReplaceAssetParentListItem this is isSelected, so a row that has just been
        // selected gives the payload true. Other kinds give null, which carries no partial-update
        // payload.
        if (dataSource === ItemKind.SINGLE || dataSource === ItemKind.PARENT) {
            return newItem.isSupported
        }
        return null
    }

}
