/*
 * Reacts only to closing of its AnnotatedFileAttachmentListItem's SwipeLayout. It empties the
 * item's underswipe container, then posts a DispatchRunnable with 16, the item and this listener.
 */
package app.epoxy.models

import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable
import com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy.AnnotatedFileAttachmentListItem

internal class SwipeItemListener(val item: AnnotatedFileAttachmentListItem) : SwipeLayout.SwipeListener {
  override fun onStartClose(layout: SwipeLayout?) {}
  override fun onOpen(layout: SwipeLayout?) {}

  override fun onClose(layout: SwipeLayout?) {
    // The views behind the swipe are dropped as soon as the close finishes.
    item.underswipeItemContainer.removeAllViews()
    // post defers the runnable until after this callback returns.
    item.post(DispatchRunnable(16, item, this))
  }

  override fun onStartOpen(layout: SwipeLayout?) {}
  override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {}
  override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {}
}
