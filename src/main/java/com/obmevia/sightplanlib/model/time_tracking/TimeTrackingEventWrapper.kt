/*
 * Wraps one WebTimeTrackingEvent under eventEntry, with no other state.
 */
package com.obmevia.sightplanlib.model.time_tracking

data class TimeTrackingEventWrapper(

    val eventEntry: WebTimeTrackingEvent

)
