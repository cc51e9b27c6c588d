/*
 * Holds a swipeable asset row and answers ListUnderswipeItem through the shared openSwipeLayout
 * reference rather than through its own view. isSwipeable is true only while the recorded layout
 * still exists and is fully open. swipe closes that layout and forgets it.
 */
package app.asset.details

import androidx.recyclerview.widget.RecyclerView
import app.databinding.AssetListItemBinding
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.ListUnderswipeItem
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import java.lang.ref.WeakReference

class SwipeItemViewHolder(

    val binding: AssetListItemBinding,
    val itemClickListener: AssetListFragment
) : RecyclerView.ViewHolder(binding.root), ListUnderswipeItem.Swiper {

    override fun isSwipeable(): Boolean {
        return (openSwipeLayout?.get()?.openStatus == SwipeLayout.Status.Open)
    }

    override fun swipe() {
        openSwipeLayout?.get()?.close()
        openSwipeLayout = null
    }

    companion object {
        /**
         * Five dp, converted to pixels once when the companion is initialized.
         */
        val swipeOffsetPx = Device.dpToPx(5)

        @JvmField
        var openSwipeLayout: WeakReference<SwipeLayout>? = null
    }


}
