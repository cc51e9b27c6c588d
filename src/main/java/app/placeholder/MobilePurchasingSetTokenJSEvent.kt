/*
 * Carries a task id and token as a JSEvent with value equality: events are equal when both fields
 * match, null matching only null, and hashCode hashes null as 0 to stay consistent with equals.
 */
package app.placeholder

import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.js_events.JSEvent

class MobilePurchasingSetTokenJSEvent(val taskId: String?, val token: String?) :
    JSEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobilePurchasingSetTokenJSEvent) return false

        if (taskId != other.taskId) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        var result = taskId?.hashCode() ?: 0
        result = 31 * result + (token?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MobilePurchasingSetTokenJSEvent(taskId=$taskId, token=$token)"
    }
}
