package com.obmevia.sightplanlib.db.time_tracking

/**
 * A time tracking event as stored in the database and sent to the server. Every field is a string,
 * dates in ISO form; [TimeTrackingEventJsonAdapter] reads and writes it.
 */
data class TimeTrackingEvent(
    val id: String?,
    val sessionId: String?,
    val type: String?,
    val subType: String?,
    val createdAt: String?,
    val createdById: String?,
    val eventUserId: String?,
    val locationId: String?,
    val docId: String?,
    val docParentId: String?,
    val docType: String?,
    val startTime: String?,
    val endTime: String?,
    val note: String?
)
