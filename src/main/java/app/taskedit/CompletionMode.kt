package app.taskedit

/**
 * How a completion screen is opened: to close the task, or to edit documentation already given.
 * Stored by name under "COMPLETION_MODE".
 */
enum class CompletionMode {
    StandardClose,
    EditDocumentation
}
