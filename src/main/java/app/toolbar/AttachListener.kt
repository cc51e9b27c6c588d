package app.toolbar

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.core.view.ViewCompat
import viewport.ViewportController

/**
 * Picks its role by kind: KIND_TOOLBAR needs a ToolbarBinder target, any other kind a
 * ViewportController. A mismatched target throws ClassCastException.
 */
class AttachListener(
        private val target: Any,
        private val kind: Int
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        when (kind) {
            KIND_TOOLBAR -> {
                // Extend the title's touch area over the full toolbar height
                if (ViewCompat.isLaidOut(v)) {
                    val bounds = Rect()
                    v.getHitRect(bounds)
                    // The horizontal extent stays; top 0 to toolbar height covers the full height,
                    // since the title's parent is the toolbar.
                    bounds.top = 0
                    val binder = target as ToolbarBinder
                    bounds.bottom = binder.toolbar.height
                    binder.toolbar.touchDelegate =
                        TouchDelegate(bounds, v)
                }
            }
            else -> {
                v.viewTreeObserver.addOnGlobalLayoutListener((target as ViewportController).globalLayoutListener)
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (kind) {
            KIND_TOOLBAR -> {
                // The listener removes itself, so the touch delegate is set up on the first attach
                // only.
                v.removeOnAttachStateChangeListener(this)
            }
            else -> {
                // Mirrors the attach branch, so the layout listener is dropped when the view
                // leaves the window.
                v.viewTreeObserver.removeOnGlobalLayoutListener((target as ViewportController).globalLayoutListener)
            }
        }
    }

    companion object {
        private const val KIND_TOOLBAR = 0
    }
}
