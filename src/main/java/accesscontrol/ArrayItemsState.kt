/*
 * UI state whose rows are handed over as a mutable ArrayList.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class ArrayItemsState(items: ArrayList<ItemInfo>) : TaskDetailAccessControlUIState(items)
