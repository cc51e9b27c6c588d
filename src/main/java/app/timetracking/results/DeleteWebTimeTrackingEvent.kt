/*
 * Result of deleting one web time-tracking event, holding its id and a success flag.
 */
package app.timetracking.results

data class DeleteWebTimeTrackingEvent(val eventId: String, val success: Boolean)
