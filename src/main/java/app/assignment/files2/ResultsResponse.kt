/*
 * Wraps a list of fetch results as a single response value.
 */
package app.assignment.files2

import com.obmevia.sightplanlib.model.attachment.FetchResult

data class ResultsResponse(val results: List<FetchResult>)
