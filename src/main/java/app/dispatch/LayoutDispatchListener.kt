package app.dispatch

import android.util.TypedValue
import android.view.ViewTreeObserver
import app.assets.filter2.FilterStackFragment
import app.task.completion.TaskAudioCompletionFragment
import app.ui.ringimage.RingBitmapDrawable
import app.viewport.ViewportController
import com.otaliastudios.zoom.internal.StateController
import com.otaliastudios.zoom.internal.matrix.MatrixController
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.CameraPreviewView

/**
 * Layout callback whose action is chosen by opcode. target is cast to the type each opcode
 * expects.
 */
class LayoutDispatchListener(val target: Any?, val opcode: Int) : ViewTreeObserver.OnGlobalLayoutListener,
    StateController.Callback, MatrixController.Callback {

    /**
     * Viewport controllers always use opcode 4.
     */
    constructor(controller: ViewportController) : this(controller, 4)

    override fun onGlobalLayout() {
        when (opcode) {
            0 -> {
                val fragment = target as BaseFilterFragment<*, *>
                // Removed before pushNewView so each push triggers one call only.
                fragment.recyclerViewStack.peek().viewTreeObserver.removeOnGlobalLayoutListener(this)
                fragment.pushNewView()
            }
            1 -> {
                val fragment = target as FilterStackFragment<*, *>
                fragment.recyclerViewStack.peek().viewTreeObserver.removeOnGlobalLayoutListener(this)
                fragment.pushNewView()
            }
            2 -> {
                val positioner = target as com.brandongogetap.stickyheaders.c
                val visibility = positioner.a.visibility
                val header = positioner.d
                if (header != null) {
                    header.visibility = visibility
                }
            }
            3 -> {
                val previewView = target as CameraPreviewView
                // The preview runnable is posted only when a holder exists and the preview height
                // differs from the last one seen. Layout passes with an unchanged height post
                // nothing.
                if (previewView.holder != null && previewView.lastPreviewHeight != previewView.preview.height) {
                    previewView.lastPreviewHeight = previewView.preview.height
                    previewView.post(previewView.previewRunnable)
                }
            }
            4 -> {
                val controller = target as ViewportController
                val width = controller.container.width.toFloat()
                // The listener is not removed, so the viewport follows the container size on every
                // layout pass.
                controller.updateViewport(
                    width,
                    controller.container.height.toFloat(),
                    false
                )
            }
            else -> {
                val fragment = target as TaskAudioCompletionFragment
                fragment.captureButton?.initProgressDrawable()
                val activity = fragment.activity
                val width = fragment.thumbnailView!!.width
                val height = fragment.thumbnailView!!.height
                // Half of the dp-to-px converted thumbnail width. For example, a converted width
                // of 300 gives a radius of 150f.
                val radius = (Device.dpToPx(fragment.thumbnailView!!.width) / 2).toFloat()
                fragment.audioDocumentation = RingBitmapDrawable(activity, width, height, radius)
                // Colour both paints from theme attributes
                val strokePaint = fragment.audioDocumentation!!.strokePaint
                val strokeContext = fragment.requireContext()
                val strokeValue = TypedValue()
                strokeContext.theme.resolveAttribute(2130969516, strokeValue, true)
                strokePaint.color = strokeValue.data
                val fillPaint = fragment.audioDocumentation!!.fillPaint
                val fillContext = fragment.requireContext()
                val fillValue = TypedValue()
                fillContext.theme.resolveAttribute(2130969155, fillValue, true)
                fillPaint.color = fillValue.data
                fragment.thumbnailView!!.setImageDrawable(fragment.audioDocumentation)
                // A null path means nothing was recorded yet.
                if (fragment.audioFilePath == null) {
                    fragment.uiHandler!!.showNoRecordingUi()
                } else {
                    fragment.uiHandler!!.showPlaybackUi()
                }
                // Removed last so this setup runs on the first layout only.
                fragment.rootLayout!!.viewTreeObserver
                    .removeOnGlobalLayoutListener(
                        this
                    )
            }
        }
    }
}
