package app.nav

/**
 * The animation resources of a fragment transaction.
 */
data class FragmentTransitionAnimations(
    val enter: Int,
    val exit: Int,
    val popEnter: Int,
    val popExit: Int
)
