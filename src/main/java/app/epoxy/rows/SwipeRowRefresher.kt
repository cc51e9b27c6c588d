/*
 * When a row's swipe layout finishes closing, its underswipe container is emptied and a
 * TaskDispatcher with mode 0 is posted through the row. Every other swipe callback is ignored.
 */
package app.epoxy.rows

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.MaterialTwoLineView

class SwipeRowRefresher(private val row: MaterialTwoLineView) : SwipeLayout.SwipeListener {

    override fun onStartClose(layout: SwipeLayout?) {
    }

    override fun onOpen(layout: SwipeLayout?) {
    }

    override fun onClose(layout: SwipeLayout?) {
        row.underswipeContainer!!.removeAllViews()
        row.post(TaskDispatcher(0, row, this))
    }

    override fun onStartOpen(layout: SwipeLayout?) {
    }

    override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
    }

    override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
    }
}
