/*
 * Configures the shared persistent filter store for saved people filters with a fixed settings
 * document id, a fixed key and a Moshi adapter for PeoplePersistentFilterSettingsModel.
 */
package app.peoplefilter

import com.obmevia.sightplanlib.db.local_store.filter.people.PeoplePersistentFilterSettingsModel
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.filter.persistence.PersistentFilterStore

class SavedPeopleFilterStore(
    localDatabaseManager: LocalDatabaseManager,
    moshi: Moshi
) : PersistentFilterStore(localDatabaseManager, moshi) {

    override val FILTER_SETTINGS_ID: String
        get() = "sp-saved-people-filter-settings"

    override val FILTER_SETTINGS_KEY: String
        get() = "sp-saved-people-filter"

    /**
     * The adapter is built once, at construction, from the Moshi instance passed in.
     */
    override val filterAdapter: JsonAdapter<PeoplePersistentFilterSettingsModel> =
        moshi.adapter(PeoplePersistentFilterSettingsModel::class.java)
}
