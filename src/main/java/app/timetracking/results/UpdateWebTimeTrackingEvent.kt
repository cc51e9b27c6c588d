/*
 * Result of updating one web time-tracking event, holding the event and a success flag.
 */
package app.timetracking.results

import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent

data class UpdateWebTimeTrackingEvent(val event: WebTimeTrackingEvent, val success: Boolean)
