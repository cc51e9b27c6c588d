package navigation

import androidx.fragment.app.Fragment

/**
 * A change of the fragment shown in a [FragmentNavigator]'s container. The state commands carry
 * no fragment of their own (the navigator supplies it); their fragment argument is ignored when
 * null.
 */
sealed class FragmentCommand(val fragment: Fragment?, val animations: FragmentAnimations?)

/** Shows the fragment under its tag; a cached one reuses the fragment already added under it. */
class ShowFragmentCommand(fragment: Fragment, animations: FragmentAnimations?, val tag: String, val cached: Boolean) :
    FragmentCommand(fragment, animations)

/** Replaces whatever the container holds with the fragment. */
class ReplaceFragmentCommand(fragment: Fragment, animations: FragmentAnimations?, val tag: String) :
    FragmentCommand(fragment, animations)

/** Empties the container. */
class ShowBlankCommand(fragment: Fragment?, animations: FragmentAnimations?) : FragmentCommand(fragment, animations)

/** Shows a loading indicator. */
class ShowProgressCommand(fragment: Fragment?, animations: FragmentAnimations?) : FragmentCommand(fragment, animations)

/** Shows the empty state. */
class ShowEmptyStateCommand(fragment: Fragment?, animations: FragmentAnimations?) : FragmentCommand(fragment, animations)

/** Shows the error state. */
class ShowErrorCommand(fragment: Fragment?, animations: FragmentAnimations?) : FragmentCommand(fragment, animations)
