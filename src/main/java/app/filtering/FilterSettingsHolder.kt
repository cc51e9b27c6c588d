/*
 * Keeps the current filter settings of one kind, tells registered listeners about changes, saves
 * them to the store and republishes them as a stream. Subclasses own the actual settings object
 * through getSettings and applySettings. updateSettings is the path that calls them in order.
 * settingsChanges filters the raw subject, so subscribers only see settings whose persistent model
 * differs from the previous emission.
 */
package app.filtering

import app.filter.persistence.PersistentFilterStore
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces.FilterListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * class to hold and help manage filter settings.
 *
 * @param documentStore Store the filter settings are saved to
 */
abstract class FilterSettingsHolder(val documentStore: PersistentFilterStore) {

    /**
     * Subject holding the latest filter settings.
     */
    val settingsSubject:BehaviorSubject<FilterSettings<*>> = BehaviorSubject.create()
    val listeners = ArrayList<FilterListener<*>>()

    val settingsChanges: Observable<FilterSettings<*>> = settingsSubject.distinctUntilChanged(FilterSettingsComparator)

    val updateListener : FilterSettingsUpdateListener<*> = createUpdateListener()

    abstract fun getSettings(): FilterSettings<*>
    abstract fun resetToDefault()

    abstract fun applySettings(newSettings: FilterSettings<*>)

    fun updateSettings(newFilterSettings: FilterSettings<*>) {
        applySettings(newFilterSettings)
        listeners.forEach { it.onFilterSettingsChanged(newFilterSettings) }

        val newPersistentModel = newFilterSettings.mutateSettings().toPersistentModel()
        documentStore.saveFilterSettings(newPersistentModel)

        // This emits after applySettings, so getSettings already returns the new settings rather
        // than the old ones.
        settingsSubject.onNext(getSettings())
    }

    abstract fun createUpdateListener(): FilterSettingsUpdateListener<*>
}
