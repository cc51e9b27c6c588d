/*
 * Forwards a tap on a list row to the holder's itemClickListener. Mode 0 sends an
 * AssetListClickEvent built from the item's primary and secondary ids, with both flags true and
 * primaryId repeated. Any other mode sends an AssetReplaceClickEvent with the same two ids.
 * secondaryId is force-unwrapped, so a null value throws at click time.
 */
package app.assets.viewmodel

import android.view.View
import app.event.AssetListClickEvent
import app.event.AssetReplaceClickEvent
import app.source.BaseSourceProvider

class ReplaceAssetItemClickListener(
    private val holder: AssetListItemViewHolder,
    private val item: BaseSourceProvider,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listClickListener = holder.itemClickListener

        when (mode) {
            0 -> {
                listClickListener.onListItemClick(
                    AssetListClickEvent(
                        item.primaryId,
                        item.secondaryId!!,
                        true,
                        true,
                        item.primaryId
                    )
                )
            }
            else -> {
                listClickListener.onAssetReplaceClickEvent(
                    AssetReplaceClickEvent(
                        item.primaryId,
                        item.secondaryId!!,
                    )
                )
            }
        }
    }
}
