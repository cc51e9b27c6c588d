package app.assignment.files2

/**
 * Response wrapper holding the file items produced for a request.
 */
data class ResponseValues(val results: List<FileItemModel>)
