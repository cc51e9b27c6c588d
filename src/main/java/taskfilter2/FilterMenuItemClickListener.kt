/*
 * Handles a menu tap for the assignee filter section. Mode 0 empties the selected assignee IDs,
 * and any other mode replaces them with the ID of every listed user. Both branches then call
 * mutate on the settings and refresh the adapter if it is still held.
 */
package taskfilter2

import android.view.MenuItem

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

class FilterMenuItemClickListener(
    val task: TaskAssigneeFilterSection,
    val mode: Int
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            0 -> {
                // Clears the assignee selection
                (task.filterSettings as TaskFilterSettings?)?.assigneesDocumentIds?.clear()

                (task.filterSettings as TaskFilterSettings?)?.mutate()
                task.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
            else -> {
                // Selects every listed user as an assignee
                (task.filterSettings as TaskFilterSettings?)?.assigneesDocumentIds?.clear()

                // Users with a null userId are skipped, so the selection can hold fewer IDs than
                // there are listed rows.
                task.sectionData.second.indices.forEach { i ->
                    task.sectionData.second[i].userId?.let {
                        (task.filterSettings as TaskFilterSettings?)?.assigneesDocumentIds?.add(
                            it
                        )
                    }
                }

                (task.filterSettings as TaskFilterSettings?)?.mutate()
                task.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
        }

        // Returning false reports the click as not consumed.
        return false
    }
}
