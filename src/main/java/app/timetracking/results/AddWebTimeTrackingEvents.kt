/*
 * Result of adding web time-tracking events, holding the events and whether the add succeeded.
 */
package app.timetracking.results

import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents

data class AddWebTimeTrackingEvents(val events: TimeTrackingEvents, val success: Boolean)
