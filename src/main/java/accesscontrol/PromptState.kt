/*
 * UI state whose rows hold the network-error hint when permission and connection are both present.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class PromptState(items: List<ItemInfo>) : TaskDetailAccessControlUIState(items)
