package app.dispatch

import android.util.TypedValue
import android.view.ViewTreeObserver
import app.assets.filter2.FilterStackFragment
import app.task.completion.TaskAudioCompletionFragment
import app.ui.ringimage.RingBitmapDrawable
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.CameraPreviewView
import com.obmevia.sightplanmobile.R

/**
 * Layout callback whose action is chosen by opcode. target is cast to the type each opcode
 * expects. (Opcodes 2 and 4, the sticky-headers and zoom libraries' own layout callbacks, are
 * built by nothing in the project and are left out, with the libraries' internal callback types.)
 */
class LayoutDispatchListener(val target: Any?, val opcode: Int) : ViewTreeObserver.OnGlobalLayoutListener {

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
            3 -> {
                val previewView = target as CameraPreviewView
                // The preview runnable is posted only when a holder exists and the preview height
                // differs from the last one seen. Layout passes with an unchanged height post
                // nothing.
                // The listener is registered on rootLayout only, so rootLayout is set here.
                val preview = previewView.rootLayout!!
                if (previewView.holder != null && previewView.lastPreviewHeight != preview.height) {
                    previewView.lastPreviewHeight = preview.height
                    previewView.post(previewView.previewRunnable)
                }
            }
            else -> {
                val fragment = target as TaskAudioCompletionFragment
                fragment.captureButton?.initProgressDrawable()
                val activity = fragment.activity
                val width = fragment.thumbnailView!!.width
                val height = fragment.thumbnailView!!.height
                // Half of the thumbnail width in pixels. For example, a width
                // of 300 gives a radius of 150f.
                val radius = (fragment.thumbnailView!!.width / 2).toFloat()
                fragment.audioDocumentation = RingBitmapDrawable(activity, width, height, radius)
                // Colour both paints from theme attributes
                val strokePaint = fragment.audioDocumentation!!.strokePaint
                val strokeContext = fragment.requireContext()
                val strokeValue = TypedValue()
                strokeContext.theme.resolveAttribute(R.attr.layout_dispatch_listener_resolve_attribute_2, strokeValue, true)
                strokePaint.color = strokeValue.data
                val fillPaint = fragment.audioDocumentation!!.fillPaint
                val fillContext = fragment.requireContext()
                val fillValue = TypedValue()
                fillContext.theme.resolveAttribute(R.attr.layout_dispatch_listener_resolve_attribute, fillValue, true)
                fillPaint.color = fillValue.data
                fragment.thumbnailView!!.setImageDrawable(fragment.audioDocumentation)
                // The capture button takes the recorders' state: idle when nothing was recorded
                // yet (a null path), playback when a recording exists.
                fragment.uiHandler!!.updateViews()
                // Removed last so this setup runs on the first layout only.
                fragment.rootLayout!!.viewTreeObserver
                    .removeOnGlobalLayoutListener(
                        this
                    )
            }
        }
    }
}
