/*
 * Holds an optional search query and the assets it runs over.
 */
package app.assets3

data class RequestValues(
    val query: String?,
    val assetsToSearch: List<*>
)
