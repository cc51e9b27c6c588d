/*
 * Closes a previously opened swipe row when another starts opening, tracking the last one in the
 * shared AnnotatedFileAttachmentListItem.openedLayout field. onOpen records the layout;
 * onStartOpen closes and clears it.
 */
package app.epoxy.models

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItem
import java.lang.ref.WeakReference

class SwipeCloseListener : SwipeLayout.SwipeListener {
  override fun onStartClose(layout: SwipeLayout?) {}

  // Remembers the layout that was opened last
  override fun onOpen(layout: SwipeLayout?) {
    if (layout != null) {
      // A WeakReference keeps the shared field from holding a discarded layout in memory.
      AnnotatedFileAttachmentListItem.openedLayout = WeakReference(layout)
    }
  }

  override fun onClose(layout: SwipeLayout?) {}

  // Closes the previously opened layout when another one starts opening
  override fun onStartOpen(layout: SwipeLayout?) {
    val reference = AnnotatedFileAttachmentListItem.openedLayout
    if (reference != null) {
      // get() is null once the layout has been collected; then nothing is closed and the field
      // stays set.
      val openedLayout = reference.get()
      // Comparing with the incoming layout avoids closing the row that is opening right now.
      if (openedLayout != null && openedLayout != layout) {
        openedLayout.close()
        AnnotatedFileAttachmentListItem.openedLayout = null
      }
    }
  }

  override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {}
  override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {}
}
