/*
 * UI state holding any list of rows, adding nothing to its base.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class ListState(items: List<ItemInfo>) : TaskDetailAccessControlUIState(items)
