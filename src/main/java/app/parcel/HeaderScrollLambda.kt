/*
 * Defers a StickyHeaderLinearLayoutManager.d call on the manager and header position, returning
 * its result.
 */
package app.parcel

import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager

class HeaderScrollLambda(
    val manager: StickyHeaderLinearLayoutManager,
    val headerPosition: Int) : Function0<Any> {
  override fun invoke(): Any = StickyHeaderLinearLayoutManager.d(manager, headerPosition)
}
