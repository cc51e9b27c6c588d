/*
 * Adapts two optional lambdas to a transition listener: endCallback runs when the transition ends
 * and startCallback when it starts, each after the adapter's default handling, and a null one is
 * skipped.
 */
package app.home

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

class TransitionCallbacks(
    private val endCallback: (() -> Unit)?,
    private val startCallback: (() -> Unit)?,
) : TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        super.onTransitionEnd(transition)
        endCallback?.invoke()
    }

    override fun onTransitionStart(transition: Transition) {
        super.onTransitionStart(transition)
        startCallback?.invoke()
    }
}
