package app.nav

/**
 * Pane state that lists the people of a location.
 */
class PeopleListRequest(
    val locationId: String?
) : PaneState()
