/*
 * Updates a TeamMemberFilterSection's toolbar. Id 0 first picks the right menu item state from the
 * team's stored selection. Every id then sets the title to sectionTitle.
 */
package taskfilter2

import app.filtering.ScreenStateD as AllSelectedMenuState
import app.filtering.ScreenStateE as PartialSelectionMenuState
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

class AssigneeTeamRefreshRunnable(
    val owner: TeamMemberFilterSection,
    val id: Int
) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val settings = owner.filterSettings as TaskFilterSettings?
                val selectedIds = settings?.assigneeTeamDocumentIds?.get(owner.teamId)

                // Set the menu item resource and click listener accordingly
                if(settings == null || settings.assigneeTeamDocumentIds == null || selectedIds == null || owner.itemState.items.size != selectedIds.size){
                    // Only sizes are compared: 5 members with a stored set of 5 ids counts as all
                    // selected, while 4 ids or no entry counts as partial.
                    owner.onRightMenuItemChanged(PartialSelectionMenuState(), owner.refreshRunnable)
				} else {
					owner.onRightMenuItemChanged(AllSelectedMenuState(), owner.updateRunnable)
				}

				owner.onToolbarTitleChanged(owner.sectionTitle)
			}

			else -> {
				owner.onToolbarTitleChanged(owner.sectionTitle)
			}
		}
	}
}
