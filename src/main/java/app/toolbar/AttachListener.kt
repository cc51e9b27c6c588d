package app.toolbar

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import androidx.core.view.ViewCompat

/**
 * KIND_TOOLBAR (the only kind built, by ToolbarBinder) needs a ToolbarBinder target.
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
                    installTouchDelegate(v)
                } else {
                    v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                                view: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            installTouchDelegate(view)
                        }
                    })
                }
            }
            // The other role (a viewport's global-layout listener, viewport.ViewportController) is
            // built nowhere in the app and its class is not in the tree: nothing to do.
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (kind) {
            KIND_TOOLBAR -> {
                // The listener removes itself, so the touch delegate is set up on the first attach
                // only.
                v.removeOnAttachStateChangeListener(this)
            }
            else -> {}
        }
    }

    private fun installTouchDelegate(v: View) {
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

    companion object {
        private const val KIND_TOOLBAR = 0
    }
}
