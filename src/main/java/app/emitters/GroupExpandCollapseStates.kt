package app.emitters

/**
 * Tracks group expand/collapse UI states.
 * This class encapsulates all state tracking for which groups are collapsed or expanded,
 * as set by the system and by the user.
 */
internal data class GroupExpandCollapseStates(
    val systemCollapsedGroups: HashSet<Any> = HashSet(),
    val systemExpandedGroups: HashSet<Any> = HashSet(),
    var systemAllGroupsCollapsed: Boolean = false,
    val userCollapsedGroups: HashSet<Any> = HashSet(),
    val userExpandedGroups: HashSet<Any> = HashSet(),
    var userAllGroupCollapsed: Boolean = false,
    val groupCount: Int = 0,
)
