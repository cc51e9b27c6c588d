package app.models

/**
 * A map pin: a task's or a package's.
 */
sealed class Pin {
    /** The id of the task or package the pin stands for. */
    val id: String
        get() = when (this) {
            is TaskPin -> taskId
            is PackagePin -> packageId
        }
}
