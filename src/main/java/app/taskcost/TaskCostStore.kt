/*
 * Keeps task cost entries as local documents, with each document holding the Moshi JSON of a
 * LocalTaskCostEntries under a single root key. Document IDs are the prefix plus the target ID
 * and, for per-field costs, a colon and the form field ID; for example, target "t1" with field
 * "f2" gives "costs:0:t1:f2", and target-level costs for "t1" give "costs:0:t1". The save methods
 * return that ID, so loadCostsByKey can read a document back without rebuilding its ID. Every load
 * returns null when the document is missing or cannot be parsed.
 */
package app.taskcost

import app.attachments.DocumentStoreBase
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import java.io.IOException
import java.util.HashMap

import timber.log.Timber

class TaskCostStore(localDatabaseManager: LocalDatabaseManager, moshi: Moshi) :
    DocumentStoreBase(localDatabaseManager) {

    val adapter: JsonAdapter<LocalTaskCostEntries> =
        moshi.adapter(LocalTaskCostEntries::class.java)

    fun parseCostEntries(docObject: HashMap<String, Any?>): LocalTaskCostEntries? {
        var result: LocalTaskCostEntries? = null
        // The cast throws instead of returning null when the root key is missing or does not hold
        // a string.
        val costEntriesJsonString = docObject[ROOT_KEY] as String
        try {
            // An IOException from Moshi is logged, and the method returns null in place of
            // entries.
            result = adapter.fromJson(costEntriesJsonString)
        } catch (e: IOException) {
            Timber.e("Failed to deserialize cost entries")
        }
        return result
    }

    fun loadCosts(formFieldId: String, targetId: String): LocalTaskCostEntries? {
        val costsDocId = "$COST_ENTRIES_KEY_PREFIX$targetId:$formFieldId"
        val doc = getDocument(costsDocId)

        return doc?.let { docObject ->
            parseCostEntries(docObject.o())
        }
    }

    fun loadCostsByKey(costsDocId: String): LocalTaskCostEntries? {
        val doc = getDocument(costsDocId)

        return doc?.let { docObject ->
            parseCostEntries(docObject.o())
        }
    }

    /**
     * This reads only the target-level document, not any per-field documents stored under the same
     * target.
     */
    fun loadCostsForTarget(targetId: String): LocalTaskCostEntries? {
        val costsDocId = "$COST_ENTRIES_KEY_PREFIX$targetId"
        val doc = getDocument(costsDocId)

        return doc?.let { document ->
            parseCostEntries(document.o())
        }
    }

    fun saveCosts(
        formFieldId: String,
        targetId: String,
        localTaskCostEntries: LocalTaskCostEntries
    ): String {
        val costsDocId = "$COST_ENTRIES_KEY_PREFIX$targetId:$formFieldId"
        // The whole entries object is serialized to one string and stored under ROOT_KEY, which is
        // the same key parseCostEntries reads.
        val costEntriesJsonString = adapter.toJson(localTaskCostEntries)

        saveDocCurrentThread(costsDocId, mapOf(ROOT_KEY to costEntriesJsonString))
        return costsDocId
    }

    fun saveTargetCosts(targetId: String, localTaskCostEntries: LocalTaskCostEntries): String {
        val costsDocId = "$COST_ENTRIES_KEY_PREFIX$targetId"
        val costEntriesJsonString = adapter.toJson(localTaskCostEntries)

        saveDocCurrentThread(costsDocId, mapOf(ROOT_KEY to costEntriesJsonString))
        return costsDocId
    }

    /**
     * Builds the same per-field ID as saveCosts, so target-level documents are not touched.
     */
    fun deleteCosts(formFieldId: String, targetId: String) {
        val costsDocId = "$COST_ENTRIES_KEY_PREFIX$targetId:$formFieldId"
        deleteDocument(costsDocId)
    }

    companion object {
        private const val ROOT_KEY = "task-cost-sheet-doc-root-key"
        private const val COST_ENTRIES_KEY_PREFIX = "costs:0:"
    }
}
