/*
 * Stores saved asset filter settings through the shared PersistentFilterStore, supplying only two
 * identifying strings and a Moshi adapter for the settings model.
 */
package app.di

import app.filter.persistence.PersistentFilterStore
import com.obmevia.sightplanlib.db.local_store.filter.asset.AssetPersistentFilterSettingsModel
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Asset filter settings store for saved filter settings.
 */
class SavedAssetFilterSettingsStore(
    localDatabaseManager: LocalDatabaseManager, moshi: Moshi
) : PersistentFilterStore(localDatabaseManager, moshi) {

    /**
     * Distinct from FILTER_SETTINGS_KEY below; both overrides are fixed literals.
     */
    override val FILTER_SETTINGS_ID = "sp-saved-asset-filter-settings"

    /**
     * Built once at construction from the constructor's Moshi instance.
     */
    override val filterAdapter: JsonAdapter<AssetPersistentFilterSettingsModel> =
            moshi.adapter(AssetPersistentFilterSettingsModel::class.java)

    override val FILTER_SETTINGS_KEY: String = "sp-saved-asset-filter"
}
