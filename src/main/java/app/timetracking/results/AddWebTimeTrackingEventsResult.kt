package app.timetracking.results

import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents

/**
 * Posted on the event bus when time tracking events were sent to the server, or failed to be.
 */
data class AddWebTimeTrackingEventsResult(
    val events: TimeTrackingEvents,
    val success: Boolean
)
