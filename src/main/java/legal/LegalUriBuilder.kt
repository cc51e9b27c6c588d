package legal

/**
 * Handed to the sign-in screen's view model by its component; it holds no state.
 */
class LegalUriBuilder
