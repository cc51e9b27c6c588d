package app.map

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snap package to the next one or previous one
 */
class PackageSnapHelper(
  private val host: ListSourceController
) : LinearSnapHelper() {
  override fun findTargetSnapPosition(
    layoutManager: RecyclerView.LayoutManager,
    velocityX: Int,
    velocityY: Int
  ): Int {
    // if we are snapping a different recycler view, bail out
    if (layoutManager as? LinearLayoutManager != host.layoutManager) {
      // -1 is RecyclerView.NO_POSITION, which tells the snap helper not to snap this fling.
      return -1
    }

    val linearLayoutManager = layoutManager

    // first find the item that is visible
    val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
    // Moves at most one item per fling, and velocityY is ignored. With 10 items and item 3 first
    // visible, negative velocityX gives 3 and other velocities give 4. Item 9 stays 9, and
    // NO_POSITION with non-negative velocity gives 0.
    return when {
      velocityX < 0 -> {
        if (firstVisiblePosition == RecyclerView.NO_POSITION || firstVisiblePosition == 0) {
          0
        } else firstVisiblePosition
      }
      firstVisiblePosition == linearLayoutManager.itemCount - 1 ->
        firstVisiblePosition // already at the last item
      else -> firstVisiblePosition + 1
    }
  }
}
