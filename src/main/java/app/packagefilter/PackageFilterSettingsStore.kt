/*
 * Configures PersistentFilterStore for package filters by supplying a fixed settings id, a key and
 * a Moshi adapter for PackagePersistentFilterSettingsModel.
 */
package app.packagefilter

import app.filter.persistence.PersistentFilterStore
import com.obmevia.sightplanlib.db.local_store.filter.packages.PackagePersistentFilterSettingsModel
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class PackageFilterSettingsStore(
    localDatabaseManager: LocalDatabaseManager,
    moshi: Moshi
) : PersistentFilterStore(localDatabaseManager, moshi) {

    /**
     * These values reach the base class only through the overridden getters below, so changing
     * either string changes the id and key it receives.
     */
    private val filterSettingsId = "sp-saved-package-filter-settings"
    private val filterSettingsKey = "sp-saved-package-filter"

    override val FILTER_SETTINGS_ID: String
        get() = filterSettingsId
    override val FILTER_SETTINGS_KEY: String
        get() = filterSettingsKey

    /**
     * Built once per instance from the injected Moshi and typed to the package settings model.
     */
    override val filterAdapter: JsonAdapter<PackagePersistentFilterSettingsModel> =
        moshi.adapter(PackagePersistentFilterSettingsModel::class.java)
}
