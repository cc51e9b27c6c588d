package app.emitters

/**
 * Data class representing the input for building project task list items.
 */
data class ProjectTaskListItemBuilderData(
    val sortedGroups: LinkedHashMap<*, *>,
    val groupInfoMap: HashMap<*, *>,
    val totalClosed: Int,
    val totalCount: Int,
)
