package app.epoxy.rows

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.MaterialTwoLineView
import java.lang.ref.WeakReference

// Keeps at most one row's swipe layout open at a time
class SingleOpenSwipeTracker : SwipeLayout.SwipeListener {
    override fun onStartClose(layout: SwipeLayout?) {
    }

    /**
     * Remembers the latest layout weakly, so a layout that goes away can still be collected.
     */
    override fun onOpen(layout: SwipeLayout) {
        MaterialTwoLineView.openedLayoutRef = WeakReference(layout)
    }

    override fun onClose(layout: SwipeLayout?) {
    }

    override fun onStartOpen(layout: SwipeLayout?) {
        // Closes the remembered layout when a different one starts opening, so only one stays open.
        MaterialTwoLineView.openedLayoutRef?.get().let {
            if (it != null && it != layout) {
                it.close()
                MaterialTwoLineView.openedLayoutRef = null
            }
        }
    }

    override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
    }

    override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
    }
}
