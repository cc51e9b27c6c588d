package app.nav

import androidx.fragment.app.Fragment

/**
 * Asks the fragment stack to go back one fragment (the fragment is null for a pop), with the
 * animations to run.
 */
class ShowFragmentRequest(
    val fragment: Fragment?,
    animations: FragmentTransitionAnimations?
) : NavigationRequest(null, animations)
