/*
 * Holds a detected courier name. An empty or null value means none was found.
 */
package app.courier

data class PackageCourierDetectorReturnValue (
    val courier: String?
)
