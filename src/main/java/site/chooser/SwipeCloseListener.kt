package site.chooser

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem
import java.lang.ref.WeakReference

class SwipeCloseListener() : SwipeLayout.SwipeListener {
    override fun f(layout: SwipeLayout) {}

    override fun b(layout: SwipeLayout?) {
        layout
            ?.also {
                // Records this layout as the one other layouts compare against. It is held weakly,
                // so a recycled view can still be collected.
                AnnotatedSiteChooserListItem.openedLayout = WeakReference(it)
            }
    }

    override fun c(layout: SwipeLayout) {}

    override fun a(layout: SwipeLayout) {}

    override fun e(layout: SwipeLayout) {}

    override fun d(layout: SwipeLayout) {
        // When a different layout triggers this, the recorded layout is closed and forgotten. The
        // same layout, or a cleared reference, is left alone.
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
