package app.emitters

/**
 * Tracks group expand/collapse UI states.
 * This class encapsulates all state tracking for which groups are collapsed or expanded,
 * as set by the system and by the user.
 */
data class GroupExpandCollapseStates(
    val systemCollapsedGroups: HashSet<Any> = HashSet(),
    val systemExpandedGroups: HashSet<Any> = HashSet(),
    var systemAllGroupsCollapsed: Boolean = false,
    val userCollapsedGroups: HashSet<Any> = HashSet(),
    val userExpandedGroups: HashSet<Any> = HashSet(),
    var userAllGroupCollapsed: Boolean = false,
    val groupCount: Int = 0,
) {
    // The names the header click (ProjectTaskDetailFragment.onHeaderClick) and the list flattening
    // (EmitterDispatcher kind 0) read: the user's choices and the groups expanded by the system.
    val expandedGroups: HashSet<Any> get() = userExpandedGroups
    val collapsedGroups: HashSet<Any> get() = userCollapsedGroups
    val expandedIds: HashSet<Any> get() = userExpandedGroups
    val collapsedIds: HashSet<Any> get() = userCollapsedGroups
    val defaultExpandedIds: HashSet<Any> get() = systemExpandedGroups
    /** The built rows of the groups; emptied when the project's list is rebuilt (SourceEmitter kind 0). */
    val taskGroups: HashMap<Any?, Any?> = HashMap()
    val groupHeaders: HashMap<Any?, Any?> = HashMap()
    var isLoaded: Boolean = false

    var allExpanded: Boolean
        get() = userAllGroupCollapsed
        set(value) {
            userAllGroupCollapsed = value
        }
}
