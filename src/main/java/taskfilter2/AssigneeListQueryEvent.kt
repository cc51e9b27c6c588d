/*
 * Carries one query string as an immutable value, compared by content.
 */
package taskfilter2

data class AssigneeListQueryEvent(val query: String)
