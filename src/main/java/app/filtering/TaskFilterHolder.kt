/*
 * Holds task filter settings for the shared holder flow. Resetting builds a default
 * TaskFilterSettings and passes it through updateSettings like any other change.
 */
package app.filtering

import app.filter.persistence.PersistentFilterStore
import app.timetracking2.DispatchingListener
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

class TaskFilterHolder(documentStore: PersistentFilterStore) : FilterSettingsHolder(documentStore) {
    /**
     * Because it is lateinit, reading it through getSettings before the first applySettings
     * throws.
     */
    lateinit var settings: TaskFilterSettings

    override fun getSettings(): FilterSettings<*> {
        return settings
    }

    override fun resetToDefault() {
        updateSettings(TaskFilterSettings())
    }

    override fun applySettings(newSettings: FilterSettings<*>) {
        settings = newSettings as TaskFilterSettings
    }

    override fun createUpdateListener(): FilterSettingsUpdateListener<*> {
        return DispatchingListener(this, 6)
    }
}
