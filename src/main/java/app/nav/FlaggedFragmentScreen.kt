package app.nav

import androidx.fragment.app.Fragment
import app.assignment.state.AbstractFetchProducer

/**
 * Fragment screen that supports a retain flag.
 */
class FlaggedFragmentScreen(
    val fragment: Fragment,
    animations: FragmentTransitionAnimations?,
    tag: String,
    val retain: Boolean
) : AbstractFetchProducer(tag, animations)
