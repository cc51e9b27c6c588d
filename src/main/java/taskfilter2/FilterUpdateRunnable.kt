/*
 * Runs one of two section updates chosen by mode. Mode 0 picks the right menu item state from the
 * current selection. Any other mode sets the toolbar title and then runs settingsRunnable if it is
 * set.
 */
package taskfilter2

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

import app.filtering.ScreenStateD
import app.filtering.ScreenStateE
import com.obmevia.sightplanmobile.R

class FilterUpdateRunnable(val task: TaskAssigneeFilterSection, val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Switches the right menu item depending on whether every user is selected
                val nonHeaderItems = ArrayList(task.sectionData.first.filter { !it.excluded })
                // Only counts are compared: 3 selected IDs against 3 non-excluded rows gives
                // ScreenStateD, and null settings gives null and falls to ScreenStateE.
                if ((task.filterSettings as TaskFilterSettings?)?.assigneesDocumentIds?.count() == nonHeaderItems.count()) {
                    task.onRightMenuItemChanged(ScreenStateD(), task.allSelectedAction)
                } else {
                    task.onRightMenuItemChanged(ScreenStateE(), task.otherRadioButton)
                }
            }
            else -> {
                task.onToolbarTitleChanged(R.string.heading_fields)
                task.settingsRunnable?.run()
            }
        }
    }
}
