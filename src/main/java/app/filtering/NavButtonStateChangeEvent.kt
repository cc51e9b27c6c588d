/*
 * Pairs a ListenerRegistry state with an optional click listener as a value object, so two events
 * are equal only when both fields are equal.
 */
package app.filtering

import android.view.View
import app.files2.ListenerRegistry

class NavButtonStateChangeEvent(
        val state: ListenerRegistry,
        val action: View.OnClickListener?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavButtonStateChangeEvent) return false

        if (state != other.state) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        // A null action hashes as 0, which stays consistent with equals treating two null actions
        // as equal.
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NavButtonStateChangeEvent(state=$state, action=$action)"
    }
}
