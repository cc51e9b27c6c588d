package app.nav

/**
 * An operation on the fragment stack: [shareTextButton] is the fragment tag (when there is one)
 * and [listeners] the FragmentTransitionAnimations to run.
 */
abstract class NavigationRequest(
    @JvmField val shareTextButton: Any?,
    @JvmField val listeners: Any?
)
