/*
 * UI state for a failed load, such as the single connection-error row.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class ErrorState(items: List<ItemInfo>) : TaskDetailAccessControlUIState(items)
