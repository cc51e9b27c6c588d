/*
 * Carries the file models to be sorted for a task.
 */
package app.assignment.files2

data class SortFilesRequest(val files: List<FileItemModel>)
