package app.nav

import androidx.fragment.app.Fragment

/**
 * Fragment screen that supports a retain flag.
 */
class FlaggedFragmentScreen(
    val fragment: Fragment,
    animations: FragmentTransitionAnimations?,
    tag: String,
    val retain: Boolean
) : NavigationRequest(tag, animations)
