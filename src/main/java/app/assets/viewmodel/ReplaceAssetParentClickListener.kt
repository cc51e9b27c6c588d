/*
 * Sends an AssetReplaceClickEvent with the row's id and locationId whenever a parent-asset row is
 * tapped; the mode changes only the extra flags. Modes 0 and 2 add no flags. Mode 1 marks the
 * event as a sub-asset or replacement and passes shouldShowChevron as hasChildren. Any other
 * value, such as the adapter's chevron mode 3, marks the event as a sub-asset or replacement
 * without a children flag.
 */
package app.assets.viewmodel

import android.view.View
import app.event.AssetReplaceClickEvent

class ReplaceAssetParentClickListener(
    private val holder: AssetListItemViewHolder,
    private val item: ReplaceAssetParentListItem,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val assetListItemClickListener = holder.itemClickListener

        when (mode) {
            0 -> {
                assetListItemClickListener.onAssetReplaceClickEvent(
                    AssetReplaceClickEvent(
                        item.id,
                        item.locationId
                    )
                )
            }
            1 -> {
                assetListItemClickListener.onAssetReplaceClickEvent(
                    AssetReplaceClickEvent(
                        item.id,
                        item.locationId,
                        isSubAssetOrReplacement = true,
                        hasChildren = item.shouldShowChevron
                    )
                )
            }
            2 -> {
                assetListItemClickListener.onAssetReplaceClickEvent(
                    AssetReplaceClickEvent(
                        item.id,
                        item.locationId,
                    )
                )
            }
            else -> {
                assetListItemClickListener.onAssetReplaceClickEvent(
                    AssetReplaceClickEvent(
                        item.id,
                        item.locationId,
                        isSubAssetOrReplacement = true
                    )
                )
            }
        }
    }
}
