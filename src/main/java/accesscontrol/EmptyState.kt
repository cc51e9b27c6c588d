/*
 * UI state with no rows; EMPTY is one reusable item-less instance, a plain static field from Java.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class EmptyState(items: List<ItemInfo>) : TaskDetailAccessControlUIState(items) {
    companion object {
        @JvmField
        val EMPTY = EmptyState(emptyList())
    }
}
