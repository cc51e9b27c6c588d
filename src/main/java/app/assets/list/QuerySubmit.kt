/*
 * A SearchEvent that carries a nullable query text as a data value.
 */
package app.assets.list

data class QuerySubmit(val queryText: String?) : SearchEvent()
