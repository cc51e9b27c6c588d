package app.nav

import android.os.Bundle

/**
 * Pane state of the task list of a location.
 */
class PlaceholderState(
    val locationId: String
) : PaneState() {
    /** Writes the state into the pane controller's data arguments. */
    fun packInto(bundle: Bundle) {
        bundle.putString("locationId", locationId)
    }
}
