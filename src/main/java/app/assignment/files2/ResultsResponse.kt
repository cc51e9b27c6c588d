package app.assignment.files2

/**
 * Response wrapper holding the file items produced for a request.
 */
data class ResultsResponse(val results: List<FileItemModel>)
