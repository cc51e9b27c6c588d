package app.emitters

/**
 * Data class representing the input for building project task list items.
 */
internal data class ProjectTaskListItemBuilderData(
    val sortedGroups: LinkedHashMap<Any, Any>,
    val groupInfoMap: HashMap<Any, Any>,
    val totalClosed: Int,
    val totalCount: Int,
)
