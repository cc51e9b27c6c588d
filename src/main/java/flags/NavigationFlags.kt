package flags

/**
 * Navigation state shared between screens: set when the user leaves the task edit screen with back.
 */
object NavigationFlags {
    @JvmField
    var backPressed = false
}
