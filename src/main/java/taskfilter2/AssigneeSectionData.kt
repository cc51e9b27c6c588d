package taskfilter2

/**
 * The rows of the assignee filter section: [first] is every row as loaded (headers included),
 * [second] the copy that is shown, and [third] maps a team id to the ids of its listed users.
 */
class AssigneeSectionData {
    var first: ArrayList<UserListItem> = arrayListOf()
    var second: ArrayList<UserListItem> = arrayListOf()
    var third: MutableMap<String, MutableSet<String>> = mutableMapOf()
}
