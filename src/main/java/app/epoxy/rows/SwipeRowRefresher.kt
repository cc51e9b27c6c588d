package app.epoxy.rows

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.MaterialTwoLineView

class SwipeRowRefresher(private val row: MaterialTwoLineView) : SwipeLayout.SwipeListener {

    override fun a(layout: SwipeLayout?) {
    }

    override fun b(layout: SwipeLayout?) {
    }

    override fun c(layout: SwipeLayout?) {
        // Clears the under-swipe views, then posts the rebuild so it runs after the current
        // callback.
        row.getUnderswipeContainer()!!.removeAllViews()
        row.post(ActionClickListener(0, row, this))
    }

    override fun d(layout: SwipeLayout?) {
    }

    override fun e(layout: SwipeLayout?) {
    }

    override fun f(layout: SwipeLayout?) {
    }
}
