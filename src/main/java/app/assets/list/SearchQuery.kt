/*
 * SearchEvent with nullable query text, posted by SearchQueryConsumer for each debounced query.
 */
package app.assets.list

data class SearchQuery(val queryText: String?) : SearchEvent()
