package site.chooser

import app.epoxy.rows.TaskDispatcher
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem

class SwipeRemoveListener(val item: AnnotatedSiteChooserListItem) : SwipeLayout.SwipeListener {
    /**
     * Runs once the row has closed: empties the under-swipe container now. The remaining work is posted, so it runs later on the
     * view's queue.
     */
    override fun onClose(layout: SwipeLayout) {
        item.run {
            underswipeContainer.removeAllViews()
            this
        }.also {
            it.post(TaskDispatcher(7, it, this))
        }
    }

    override fun onStartOpen(layout: SwipeLayout) {}

    override fun onOpen(layout: SwipeLayout) {}

    override fun onStartClose(layout: SwipeLayout) {}

    override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}

    override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}

}
