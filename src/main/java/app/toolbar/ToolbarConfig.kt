/*
 * Holds one full toolbar state: navigation, menu items and search.
 */
package app.toolbar

data class ToolbarConfig(
    val navigationItem: NavigationItem?,
    val toolbarItems: List<ToolbarItem?>? = null,
    val searchItem: SearchItem? = null,
)
