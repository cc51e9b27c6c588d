package app.subtask.epoxy

import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.TaskListItemInfo

/**
 * A list section header: its label and colours, whether it can be clicked to collapse its
 * section, and the optional end images.
 */
data class HeaderItemData(
    val headerId: Int,
    val label: String,
    val collapsible: Boolean,
    val textColorId: Int,
    val backgroundColorId: Int,
    val endClickImageRes: Int,
    val secondEndClickImageRes: Int,
    val isInkCollection: Boolean,
    val clickOnlyEndImages: Boolean
) : TaskListItemInfo {
    override fun isHeader() = true

    /** Whether the section under the header is shown. */
    var expanded: Boolean = true

    /** The number shown beside the label; 0 or less hides it. */
    var groupCount: Int = 0

    var bottomBorderVisible: Boolean = false

    val clickable: Boolean
        get() = collapsible
    val textColorRes: Int
        get() = textColorId
    val backgroundRes: Int
        get() = backgroundColorId

    /** The status icon at the end, or -1 for none. */
    val statusIconRes: Int
        get() = endClickImageRes
}
