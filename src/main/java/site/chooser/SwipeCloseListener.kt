/*
 * Closes the previously opened swipe row when a different one starts to open, using the static
 * AnnotatedSiteChooserListItem.openedLayout. Once a row has fully opened, it becomes the stored
 * layout. Every other swipe event is ignored.
 */
package site.chooser

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem
import java.lang.ref.WeakReference

class SwipeCloseListener() : SwipeLayout.SwipeListener {
    override fun onStartClose(layout: SwipeLayout) {}

    override fun onOpen(layout: SwipeLayout?) {
        layout
            ?.also {
                // Held weakly. If that row is gone, get() returns null in onStartOpen and nothing
                // is closed.
                AnnotatedSiteChooserListItem.openedLayout = WeakReference(it)
            }
    }

    override fun onClose(layout: SwipeLayout) {}

    override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}

    override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}

    override fun onStartOpen(layout: SwipeLayout) {
        AnnotatedSiteChooserListItem.openedLayout
            ?.also {
                it.get()
                    ?.let {
                        if (it != layout) {
                            it.close()
                            AnnotatedSiteChooserListItem.openedLayout = null
                        }
                    }
            }
    }

}
