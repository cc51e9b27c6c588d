/*
 * Handles a TeamMemberFilterSection's team menu actions. Id 0 drops the team's entry from
 * assigneeTeamDocumentIds. Any other id replaces that entry with the set of member user ids, keyed
 * by the team id. Both paths call mutate and then refresh the adapter if it is still alive.
 */
package taskfilter2

import android.view.MenuItem
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

class AssigneeTeamMenuClickListener(
    val owner: TeamMemberFilterSection,
    val id: Int
) : MenuItem.OnMenuItemClickListener {
	override fun onMenuItemClick(menuItem: MenuItem): Boolean {
		when (id) {
			0 -> {
				// Remove the team's selection and notify adapter
				(owner.filterSettings as TaskFilterSettings?)?.assigneeTeamDocumentIds?.remove(owner.teamId)
				(owner.filterSettings as TaskFilterSettings?)?.mutate()
				owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
			}
			else -> {
				// Collect the user ids of all team members
				val docIds = mutableSetOf<String>()
				for (teamItem in owner.itemState.items) {
					val resultDocId = teamItem.userId
					// Members without a user id are skipped, so the stored set can be smaller than
					// the member list.
					if (null != resultDocId) {
						docIds.add(resultDocId)
					}
				}

				// Update the filter settings and notify adapter
				val teamId = owner.teamId
				if (null == teamId) {
					return false
				}

				(owner.filterSettings as TaskFilterSettings?)?.assigneeTeamDocumentIds?.remove(teamId)
				(owner.filterSettings as TaskFilterSettings?)?.assigneeTeamDocumentIds?.put(teamId, docIds)
				(owner.filterSettings as TaskFilterSettings?)?.mutate()
				owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
			}
		}

		// False on every path, so the click is not reported as consumed.
		return false
	}
}
