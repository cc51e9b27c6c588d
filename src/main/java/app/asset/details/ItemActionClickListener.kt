/*
 * Routes a click on an asset list row to the holder's list fragment, and the action type chooses
 * the event. Type 0 opens the item using its id and location id, and type 1 sends a MORE
 * under-swipe event that includes the parent id. Type 2 sends an ADD_TASK event, and every other
 * value sends an ADD_ID event.
 */
package app.asset.details

import android.view.View
import app.asset.view.AddIdAssetListUnderSwipeEvent
import app.asset.view.AddTaskAssetListUnderSwipeEvent
import app.asset.view.AssetListItem
import app.asset.view.ListFooterAction
import app.asset.view.MoreAssetListUnderSwipeEvent
import app.event.AssetListClickEvent

class ItemActionClickListener constructor(private val holder: SwipeItemViewHolder, private val item: AssetListItem, private val actionType: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (this.actionType) {
            0 -> {
                val clickListener = this.holder.itemClickListener;
                clickListener.onListItemClick(AssetListClickEvent(this.item.id, this.item.locationId));
            }

            1 -> {
                val itemClickListener = this.holder.itemClickListener;
                itemClickListener.onUnderSwipeEvent(MoreAssetListUnderSwipeEvent(this.item.id, this.item.parentId, ListFooterAction.MORE));
            }

            2 -> {
                val clickListener = this.holder.itemClickListener;
                clickListener.onUnderSwipeEvent(AddTaskAssetListUnderSwipeEvent(this.item.id, ListFooterAction.ADD_TASK));
            }

            else -> {
                val clickListener = this.holder.itemClickListener;
                clickListener.onUnderSwipeEvent(AddIdAssetListUnderSwipeEvent(this.item.id, ListFooterAction.ADD_ID));
            }
        }
    }
}
