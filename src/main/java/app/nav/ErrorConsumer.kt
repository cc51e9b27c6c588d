package app.nav

/**
 * Clears the fragment stack: pops every back stack entry and removes the fragments left.
 */
class ErrorConsumer : NavigationRequest(null, null)
