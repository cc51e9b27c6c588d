/*
 * Keeps the people filter settings for the persistent filter store. Its update listener and
 * resetToDefault both go through updateSettings, while applySettings only assigns the field.
 */
package app.packages2

import app.filter.persistence.PersistentFilterStore
import app.filtering.FilterSettingsHolder
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

public class PeopleFilterHolder(store: PersistentFilterStore) : FilterSettingsHolder(store) {

    /**
     * The JVM names keep this property's accessors from clashing with the getSettings override
     * below.
     */
    @get:JvmName("peopleSettings")
    @set:JvmName("setPeopleSettings")
    lateinit var settings: PeopleFilterSettings

    override fun createUpdateListener(): FilterSettingsUpdateListener<*> {
        // Each update replaces the held settings and publishes them to the list (settingsChanges);
        // any other settings type fails the cast.
        return FilterSettingsUpdateListener<PeopleFilterSettings> { filterSettings ->
            updateSettings(filterSettings as PeopleFilterSettings)
        }
    }

    override fun getSettings(): PeopleFilterSettings {
        return this.settings
    }

    override fun resetToDefault() {
        updateSettings(PeopleFilterSettings())
    }

    override fun applySettings(newSettings: FilterSettings<*>) {
        // The cast throws for any other settings type; until this or a setter runs, reading
        // settings throws.
        this.settings = newSettings as PeopleFilterSettings
    }
}
