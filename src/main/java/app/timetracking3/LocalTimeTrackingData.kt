/*
 * Pairs a stored time-tracking event with its transfer state and flattens both into a key-value
 * map for the LocalModel contract; equality and hashing depend on just those two values.
 */
package app.timetracking3

import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanlib.model.LocalModel

class LocalTimeTrackingData(
    val state: TransferState2,
    val timeTrackingEvent: TimeTrackingEvent
) : LocalModel {
    /**
     * Copies the event's fields under fixed keys, adds the constant type "time" and stores the
     * state by its name string rather than the object, so map readers get plain values.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "id" to timeTrackingEvent.id,
        "sessionId" to timeTrackingEvent.sessionId,
        "type" to "time",
        "subType" to timeTrackingEvent.subType,
        "createdAt" to timeTrackingEvent.createdAt,
        "createdById" to timeTrackingEvent.createdById,
        "eventUserId" to timeTrackingEvent.eventUserId,
        "locationId" to timeTrackingEvent.locationId,
        "docId" to timeTrackingEvent.docId,
        "docParentId" to timeTrackingEvent.docParentId,
        "docType" to timeTrackingEvent.docType,
        "startTime" to timeTrackingEvent.startTime,
        "endTime" to timeTrackingEvent.endTime,
        "note" to timeTrackingEvent.note,
        "state" to state.name,
    )

    /**
     * The event comparison uses TimeTrackingEvent's own equals, so this check is only as strict as
     * that implementation.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalTimeTrackingData) return false
        if (state != other.state) return false
        if (timeTrackingEvent != other.timeTrackingEvent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + timeTrackingEvent.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalTimeTrackingData(state=$state, timeTrackingEvent=$timeTrackingEvent)"
    }
}
