package filterstate

import taskfilter2.AssigneeItem

/**
 * The rows of a team member filter section: every loaded member, and the copy that is shown and
 * indexed by adapter position ([items] is that shown list).
 */
class ItemState {
    var allItems: ArrayList<AssigneeItem> = ArrayList()
    var visibleItems: ArrayList<AssigneeItem> = ArrayList()

    val items: ArrayList<AssigneeItem>
        get() = visibleItems
}
