package app.nav

/**
 * locationId is only a constructor parameter and is not kept.
 */
class PlaceholderState(
    locationId: String
) : PaneState()
