/*
 * Keeps at most one swipe row open by sharing the weak reference in SwipeItemViewHolder's
 * companion. Opening a row records its layout, and starting to open a different row closes the
 * recorded one first. The other callbacks do nothing.
 */
package app.asset.details

import com.daimajia.swipe.SwipeLayout
import java.lang.ref.WeakReference

class SingleSwipeOpenListener : SwipeLayout.SwipeListener {
    // closes the remembered layout if it is another one
    override fun onStartOpen(layout: SwipeLayout?) {
        val otherOpenLayout = SwipeItemViewHolder.openSwipeLayout?.get()
        // Starting to reopen the layout that is already recorded does not close it.
        if (otherOpenLayout != null && otherOpenLayout != layout) {
            otherOpenLayout.close()
            SwipeItemViewHolder.openSwipeLayout = null
        }
    }

    override fun onStartClose(layout: SwipeLayout?) {
    }

    override fun onClose(layout: SwipeLayout?) {
    }

    // remembers the given layout as the open one
    override fun onOpen(layout: SwipeLayout?) {

        layout?.let {
            // A weak reference lets the recorded layout be garbage collected once no view holds
            // it.
            SwipeItemViewHolder.openSwipeLayout = WeakReference(layout)
        }
    }

    override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
    }

    override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
    }
}
