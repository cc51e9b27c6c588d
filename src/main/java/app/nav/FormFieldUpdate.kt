package app.nav

/**
 * Hides the top fragment, with the given animations.
 */
class FormFieldUpdate(animations: FragmentTransitionAnimations?) : NavigationRequest(null, animations)
