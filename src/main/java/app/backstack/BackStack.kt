package app.backstack

import app.nav.FragmentTransitionAnimations

/** The transitions of fragment screens that do not go on the back stack. */
object BackStack {

    /** A screen shown in place, without a back stack entry: it fades in over the one it replaces. */
    @JvmStatic
    fun noBackStackStandard(): FragmentTransitionAnimations = FragmentTransitionAnimations(
        android.R.anim.fade_in,
        android.R.anim.fade_out,
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
}
