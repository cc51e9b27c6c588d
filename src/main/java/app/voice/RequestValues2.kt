/*
 * Holds a call id; equals and hashCode use only callId, so two instances with the same UUID are
 * interchangeable as map or set keys.
 */
package app.voice

import java.util.UUID

class RequestValues2(val callId: UUID) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is RequestValues2) return false

        if (callId != other.callId) return false

        return true
    }

    override fun hashCode(): Int {

        return callId.hashCode()
    }

    override fun toString(): String {

        return "RequestValues(callId=$callId)"
    }
}
