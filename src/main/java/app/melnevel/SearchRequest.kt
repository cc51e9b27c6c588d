/*
 * Pairs a search query with the list of items to search.
 */
package app.melnevel

data class SearchRequest(val query: String, val melneVelItemToSearch: ArrayList<*>) {
    override fun toString(): String =
        "RequestValue(query=$query, melneVelItemToSearch=$melneVelItemToSearch)"
}
