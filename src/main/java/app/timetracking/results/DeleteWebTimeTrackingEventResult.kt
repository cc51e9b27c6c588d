package app.timetracking.results

/**
 * Posted on the event bus when the time tracking event [eventId] was deleted, or failed to be.
 */
data class DeleteWebTimeTrackingEventResult(
    val eventId: String,
    val success: Boolean
)
