package app.asset.details

import com.daimajia.swipe.SwipeLayout
import java.lang.ref.WeakReference

class SingleSwipeOpenListener : SwipeLayout.SwipeListener {
    // closes the remembered layout if it is another one
    override fun d(layout: SwipeLayout?) {
        val otherOpenLayout = SwipeItemViewHolder.openSwipeLayout?.get()
        // Opening the remembered layout again leaves it open and still remembered.
        if (otherOpenLayout != null && otherOpenLayout != layout) {
            otherOpenLayout.close()
            SwipeItemViewHolder.openSwipeLayout = null
        }
    }

    override fun a(layout: SwipeLayout?) {
    }

    override fun c(layout: SwipeLayout?) {
    }

    // remembers the given layout as the open one
    override fun b(layout: SwipeLayout?) {

        layout?.let {
            // Held weakly, so a layout that is no longer used can be collected while remembered.
            SwipeItemViewHolder.openSwipeLayout = WeakReference(layout)
        }
    }

    override fun e(layout: SwipeLayout?) {
    }

    override fun f(layout: SwipeLayout?) {
    }
}
