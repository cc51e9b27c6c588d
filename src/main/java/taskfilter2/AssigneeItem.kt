/*
 * Holds one assignee row and orders rows by sortKey ignoring case; both keys must be non-null, and
 * any non-AssigneeItem compares as greater.
 */
package taskfilter2

import app.remotefetch.ImageRequestBuilder as IconRequest

class AssigneeItem : Comparable<Any?> {
    var userId: String? = null

    var subtitle: String? = null
    var sortKey: String? = null
    var iconStyle: IconRequest? = null

    override fun compareTo(other: Any?): Int {
        return if (other !is AssigneeItem) {
            -1
        } else {
            sortKey!!.compareTo(other.sortKey!!, ignoreCase = true)
        }
    }
}
