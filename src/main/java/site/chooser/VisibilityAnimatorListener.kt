/*
 * Keeps a view's visibility in step with a show or hide animation: showing makes it VISIBLE at the
 * start, hiding makes it GONE at the end, and a cancel forces the final state either way.
 */
package site.chooser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityAnimatorListener(private val targetView: View, private val visible: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        targetView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!visible && targetView.visibility == View.VISIBLE) {
            targetView.visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        if (visible && targetView.visibility == View.GONE) {
            targetView.visibility = View.VISIBLE
        }
    }
}
