/*
 * Persists task filter settings through PersistentFilterStore. It supplies the id and key the
 * settings are stored under, plus a Moshi adapter for the task settings model.
 */
package taskfilter

import app.filter.persistence.PersistentFilterStore
import com.obmevia.sightplanlib.db.local_store.filter.task.TaskPersistentFilterSettingsModel
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class TaskFilterSettingsStore(
    localDatabaseManager: LocalDatabaseManager,
    moshi: Moshi
) : PersistentFilterStore(localDatabaseManager, moshi) {
    private val settingsId: String = "sp-saved-task-filter-settings"
    override val FILTER_SETTINGS_ID: String
        get() = this.settingsId

    private val settingsKey: String = "sp-saved-task-filter"
    override val FILTER_SETTINGS_KEY: String
        get() = this.settingsKey

    /**
     * Built once from the constructor's Moshi, and converts TaskPersistentFilterSettingsModel to
     * and from JSON.
     */
    override val filterAdapter: JsonAdapter<TaskPersistentFilterSettingsModel> =
        moshi.adapter(TaskPersistentFilterSettingsModel::class.java)
}
