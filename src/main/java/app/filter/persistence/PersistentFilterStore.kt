package app.filter.persistence

import app.attachments.DocumentStoreBase
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

/**
 * A datastore that can persist one set of [PersistentFilterSettingsModel]. It's only meant to preserve one item.
 */
abstract class PersistentFilterStore(
    localDatabaseManager: LocalDatabaseManager,
    moshi: Moshi
) : DocumentStoreBase(localDatabaseManager) {

    /**
     * Every read and save uses this single document id, so the store holds only one settings
     * record.
     */
    abstract val FILTER_SETTINGS_ID: String

    abstract val FILTER_SETTINGS_KEY: String

    /** Each store's adapter for its own settings model. */
    abstract val filterAdapter: JsonAdapter<out PersistentFilterSettingsModel>

    // region Settings Persistence

    private fun parseSettings(map: Map<String, Any?>): PersistentFilterSettingsModel? {
        var result: PersistentFilterSettingsModel? = null
        // A missing key or a non-string value gives null. Malformed JSON is logged and also gives
        // null, so callers never see the parse exception.
        val json = map[FILTER_SETTINGS_KEY] as? String
        if (json != null) {
            try {
                result = filterAdapter.fromJson(json)
            } catch (e: Exception) {
                Timber.e(e, "Failed to convert stored json to task filter settings=$json")
            }
        }
        return result
    }

    /**
     * Gets the last stored settings (if any) or null
     */
    val locallyPersistedSettings: PersistentFilterSettingsModel?
        get() {
            // Returns null when there is no local store or the settings document has never been
            // saved.
            val doc = localStore?.getDocument(FILTER_SETTINGS_ID) ?: return null
            return parseSettings(doc.toMap()!!)
        }

    fun saveFilterSettings(persistentModel: PersistentFilterSettingsModel): Disposable {
        // The settings are stored as a JSON string under FILTER_SETTINGS_KEY, the same key that
        // parseSettings reads back.
        // A store is only handed its own model type, the one its adapter writes.
        @Suppress("UNCHECKED_CAST")
        val json = (filterAdapter as JsonAdapter<PersistentFilterSettingsModel>).toJson(persistentModel)
        val map = mapOf(FILTER_SETTINGS_KEY to json)
        return saveDoc(FILTER_SETTINGS_ID, map)
    }
    // endregion
}
