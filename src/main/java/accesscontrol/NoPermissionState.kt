/*
 * UI state holding exactly one row, used when codes may not be viewed.
 */
package accesscontrol

import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState

class NoPermissionState(item: ItemInfo) : TaskDetailAccessControlUIState(listOf(item))
