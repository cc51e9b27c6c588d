/*
 * Keeps the current SiteFilterSettings for FilterSettingsHolder. applySettings stores the given
 * settings, and resetToDefault hands a fresh default instance to updateSettings. Because settings
 * is lateinit, reading it before any applySettings call throws.
 */
package app.sitefilter

import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import app.timetracking2.DispatchingListener
import app.filtering.FilterSettingsHolder
import app.filter.persistence.PersistentFilterStore

class SiteFilterStore(persistentStore: PersistentFilterStore) :
    FilterSettingsHolder(persistentStore) {

    override fun createUpdateListener(): FilterSettingsUpdateListener<*> {
        return DispatchingListener(this, 9)
    }

    internal lateinit var settings: SiteFilterSettings

    override fun getSettings(): FilterSettings<*> = settings

    override fun resetToDefault() {
        updateSettings(SiteFilterSettings())
    }

    override fun applySettings(settings: FilterSettings<*>) {
        this.settings = settings as SiteFilterSettings
    }
}
