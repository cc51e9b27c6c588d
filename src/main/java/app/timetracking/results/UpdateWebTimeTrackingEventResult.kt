package app.timetracking.results

import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent

/**
 * Posted on the event bus when an edited time tracking event was saved, or failed to be.
 */
data class UpdateWebTimeTrackingEventResult(
    val event: WebTimeTrackingEvent,
    val success: Boolean
)
