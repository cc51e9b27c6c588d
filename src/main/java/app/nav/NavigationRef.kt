package app.nav

/**
 * A reference to a screen that the navigation factory opens (a task, package, asset or tag).
 */
abstract class NavigationRef
