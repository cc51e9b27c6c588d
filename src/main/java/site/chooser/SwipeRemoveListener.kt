package site.chooser

import app.epoxy.rows.TaskDispatcher
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem

class SwipeRemoveListener(val item: AnnotatedSiteChooserListItem) : SwipeLayout.SwipeListener {
    /**
     * Empties the under-swipe container now. The remaining work is posted, so it runs later on the
     * view's queue.
     */
    override fun c(layout: SwipeLayout) {
        item.run {
            underswipeContainer.removeAllViews()
            this
        }.also {
            it.post(TaskDispatcher(7, it, this))
        }
    }

    override fun f(layout: SwipeLayout) {}

    override fun b(layout: SwipeLayout) {}

    override fun a(layout: SwipeLayout) {}

    override fun e(layout: SwipeLayout) {}

    override fun d(layout: SwipeLayout) {}

}
