package app.assignment.files2

/**
 * A file of a task as the file list sorts it: when it was created (epoch millis).
 */
data class FileItemModel(val createdAt: Long)
