package navigation

/**
 * The enter, exit, pop-enter and pop-exit animations of a fragment change (animator or anim
 * resource ids).
 */
class FragmentAnimations(
    @JvmField val enter: Int,
    @JvmField val exit: Int,
    @JvmField val popEnter: Int,
    @JvmField val popExit: Int
)
