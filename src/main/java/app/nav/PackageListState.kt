package app.nav

/**
 * Pane state that lists the packages of a location.
 */
class PackageListState(
    val locationId: String?
) : PaneState()
