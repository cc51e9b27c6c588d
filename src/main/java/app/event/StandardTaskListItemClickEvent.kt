package app.event

/**
 * A task row was tapped: the task's progress item id, whether the task links to assets, and
 * whether the row can be selected.
 */
open class StandardTaskListItemClickEvent(
    open val progressItemId: String,
    val hasAssetLinks: Boolean,
    val isSelectable: Boolean
)
