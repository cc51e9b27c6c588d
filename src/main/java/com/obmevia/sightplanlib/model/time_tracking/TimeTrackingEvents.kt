/*
 * Groups a list of stored TimeTrackingEvent records into one value.
 */
package com.obmevia.sightplanlib.model.time_tracking

import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent

data class TimeTrackingEvents(
    val events: List<TimeTrackingEvent>
)
