/*
 * UI state whose rows carry the retry option when offline on load.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class ItemListState(items: List<ItemInfo>) : TaskDetailAccessControlUIState(items)
