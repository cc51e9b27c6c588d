package taskfilter2

import android.view.View
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

/**
 * Header actions of the reporter filter: 0 resets it (no reporter, resident-reported tasks
 * excluded), 1 clears the picked reporters only.
 */
class SectionClickListener(private val section: TaskFilterReporterSection, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val settings = section.filterSettings as? TaskFilterSettings ?: return
        settings.reportersDocumentIds.clear()
        if (action == 0) {
            settings.includeResidentReported = false
        }
        settings.mutate()
    }
}
