/*
 * Captures a manager, header view, offset, recycler and state so StickyHeaderLinearLayoutManager.h
 * can run later with them. invoke returns that call's result.
 */
package app.parcel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager

class HeaderLayoutLambda(
    val manager: StickyHeaderLinearLayoutManager,
    val header: View,
    val offset: Int,
    val recycler: RecyclerView.Recycler,
    val state: RecyclerView.State) : Function0<Any> {
  override fun invoke(): Any = StickyHeaderLinearLayoutManager.h(manager, header, offset, recycler, state)
}
