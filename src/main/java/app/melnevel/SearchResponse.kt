/*
 * Wraps the list of items a search matched, printed as ResponseValue.
 */
package app.melnevel

data class SearchResponse(val matchItem: ArrayList<*>) {
    override fun toString(): String = "ResponseValue(matchItem=$matchItem)"
}
