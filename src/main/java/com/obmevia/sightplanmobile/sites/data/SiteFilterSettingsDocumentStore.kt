/*
 * Supplies the document id, key and Moshi adapter for site filter settings to the
 * PersistentFilterStore base class, building the adapter from the same Moshi instance passed to
 * the base constructor.
 */
package com.obmevia.sightplanmobile.sites.data

import app.filter.persistence.PersistentFilterStore
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class SiteFilterSettingsDocumentStore(
    localDatabaseManager: LocalDatabaseManager,
    moshi: Moshi
) : PersistentFilterStore(localDatabaseManager, moshi) {
    override val FILTER_SETTINGS_ID: String
        get() = "sp-saved-site-filter-settings"
    override val FILTER_SETTINGS_KEY: String
        get() = "sp-saved-site-filter"
    /**
     * Created once at construction, while the two strings above are getters that return constants.
     */
    override val filterAdapter: JsonAdapter<SitePersistentFilterSettingsModel>
        = moshi.adapter(SitePersistentFilterSettingsModel::class.java)
}
