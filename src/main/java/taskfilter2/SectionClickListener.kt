package taskfilter2

import android.view.MenuItem
import android.view.View
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

/**
 * Header actions of the reporter filter: 0 resets it (no reporter, resident-reported tasks
 * excluded), 1 clears the picked reporters only. It serves both as a view's click listener and as
 * the section header menu's item listener.
 */
class SectionClickListener(private val section: TaskFilterReporterSection, private val action: Int) :
    View.OnClickListener, MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        onClick(null)
        return true
    }

    override fun onClick(v: View?) {
        val settings = section.filterSettings as? TaskFilterSettings ?: return
        settings.reportersDocumentIds.clear()
        if (action == 0) {
            settings.includeResidentReported = false
        }
        settings.mutate()
    }
}
