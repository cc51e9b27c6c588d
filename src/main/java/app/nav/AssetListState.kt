/*
 * Pane state that carries the location id for an asset list.
 */
package app.nav

class AssetListState(
    val locationId: String
) : PaneState()
