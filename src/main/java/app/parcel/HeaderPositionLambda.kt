/*
 * Defers one of two static StickyHeaderLinearLayoutManager calls that take the same manager,
 * position, recycler and state. Kind 0 runs j and any other kind runs k, and invoke returns that
 * call's result.
 */
package app.parcel

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager

class HeaderPositionLambda(
    val manager: StickyHeaderLinearLayoutManager,
    val position: Int,
    val recycler: RecyclerView.Recycler,
    val state: RecyclerView.State,
    val kind: Int) : Function0<Any> {
  override fun invoke(): Any = when (kind) {
    0 -> StickyHeaderLinearLayoutManager.j(manager, position, recycler, state)
    else -> StickyHeaderLinearLayoutManager.k(manager, position, recycler, state)
  }
}
