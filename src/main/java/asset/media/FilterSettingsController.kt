/*
 * Keeps the current asset filter settings for a FilterSettingsHolder backed by a persistent filter
 * store. applySettings stores the value that getSettings later returns. resetToDefault passes a
 * fresh AssetFilterSettings to updateSettings.
 */
package asset.media

import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import app.filtering.FilterSettingsHolder
import app.assets.filter2.AssetFilterSettings
import app.timetracking2.DispatchingListener
import app.filter.persistence.PersistentFilterStore

class FilterSettingsController(filterStore: PersistentFilterStore) : FilterSettingsHolder(filterStore) {

    /**
     * Stays null until applySettings runs; getSettings must not be called before that.
     */
    var filterSettings: AssetFilterSettings? = null

    override fun createUpdateListener(): FilterSettingsUpdateListener<*> {
        // The listener gets this controller and the selector 1.
        return DispatchingListener(this, 1)
    }

    override fun getSettings(): FilterSettings<*> {
        return filterSettings ?: throw IllegalStateException("Asset filter settings read before applySettings")
    }

    override fun applySettings(filterSettings: FilterSettings<*>) {
        // Settings of any other type than AssetFilterSettings throw ClassCastException here, and
        // nothing is stored.
        this.filterSettings = filterSettings as AssetFilterSettings
    }

    override fun resetToDefault() {
        // Defaults are whatever the no-argument AssetFilterSettings constructor produces.
        updateSettings(AssetFilterSettings())
    }
}
