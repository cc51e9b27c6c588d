package app.nav

/**
 * Shows the top fragment again, with the given animations.
 */
class EditablePreviewObserver(animations: FragmentTransitionAnimations?) : NavigationRequest(null, animations)
