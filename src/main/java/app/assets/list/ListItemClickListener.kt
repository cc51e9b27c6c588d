/*
 * Handles a click on an asset list row by reading the row's dataSource. A PARENT row reports its
 * asset type through onAssetTypeSelected, while a SINGLE row reports its asset ID and fallback
 * title through selectAsset. Rows of any other kind are ignored.
 */
package app.assets.list

import android.view.View

import app.source.BaseSourceProvider

internal class ListItemClickListener(
    private val listItem: BaseSourceProvider,
    private val viewHolder: NoAssetFoundViewHolder,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Both branches of kind run the same calls, so the kind value does not change the outcome.
        when (kind) {
            0 -> if (listItem.dataSource == ItemKind.PARENT) {
                viewHolder.listener.onAssetTypeSelected(listItem.primaryId)
            } else if (listItem.dataSource == ItemKind.SINGLE) {
                viewHolder.listener.selectAsset(
                    listItem.primaryId,
                    listItem.fallbackTitle
                )
            }

            else -> if (listItem.dataSource == ItemKind.PARENT) {
                viewHolder.listener.onAssetTypeSelected(listItem.primaryId)
            } else if (listItem.dataSource == ItemKind.SINGLE) {
                viewHolder.listener.selectAsset(
                    listItem.primaryId,
                    listItem.fallbackTitle
                )
            }
        }
    }
}
