package app.nav

import androidx.fragment.app.Fragment
import app.assignment.state.AbstractFetchProducer

/**
 * Basic fragment screen representation.
 */
class FragmentScreen(
    val fragment: Fragment,
    animations: FragmentTransitionAnimations?,
    tag: String
) : AbstractFetchProducer(tag, animations)
