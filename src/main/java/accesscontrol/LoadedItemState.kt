/*
 * UI state built from one item, wrapped into a one-element list.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class LoadedItemState(item: ItemInfo) : TaskDetailAccessControlUIState(listOf(item))
