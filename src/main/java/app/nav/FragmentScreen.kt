package app.nav

import androidx.fragment.app.Fragment

/**
 * Basic fragment screen representation.
 */
class FragmentScreen(
    val fragment: Fragment,
    animations: FragmentTransitionAnimations?,
    tag: String
) : NavigationRequest(tag, animations)
