package app.dispatch

import android.view.View

/**
 * Hooks around a filter screen transition. It travels as the nav button's action of a
 * NavButtonStateChangeEvent, so a click on that button runs onAnimationEnd.
 */
interface AnimationFinishedListener : View.OnClickListener {
    fun onAnimationStart()

    fun onAnimationEnd()

    override fun onClick(v: View?) {
        onAnimationEnd()
    }
}
