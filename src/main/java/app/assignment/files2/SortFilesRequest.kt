package app.assignment.files2

/**
 * Input for sorting; the sort builds a new list from these files.
 */
data class SortFilesForTaskRequestValues(val files: List<FileItemModel>)
