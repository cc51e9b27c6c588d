package app.nav

import android.os.Bundle

/**
 * Pane state that lists the packages of a location.
 */
class PackageListState(
    val locationId: String?
) : PaneState() {
    /** Writes the state into the pane controller's data arguments. */
    fun packInto(bundle: Bundle) {
        bundle.putString("locationId", locationId)
    }
}
