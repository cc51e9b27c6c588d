/*
 * Turns cost entries stored as a loosely typed map into CompletionCostEntry objects and then into
 * CostEntryListModel rows for display. Each map value is re-serialized to JSON and parsed with a
 * Moshi adapter built once per converter, and the map keys are discarded. Custom entries become
 * custom list models, while the others are resolved against the cost sheet id, so a missing sheet
 * id or a failed lookup throws IllegalStateException.
 */
package app.costs.list

import app.sort.ItemComparator
import app.util.AppHelpers
import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.squareup.moshi.Moshi
import org.json.JSONObject

class CompletionCostEntryConverter(moshi: Moshi) {

    private val costEntryAdapter = moshi.adapter(CompletionCostEntry::class.java)


    /**
     * A null map gives an empty list; output order follows the map's key iteration order.
     */
    fun toCompletionCostEntries(costEntries: Map<String, Any?>?): ArrayList<CompletionCostEntry> {
        val result = ArrayList<CompletionCostEntry>()
        costEntries?.keys?.map { costEntryKey ->

            val costEntry = costEntries[costEntryKey]

            // then parse it
            val jsonStr = JSONObject(costEntry as? Map<*, *>).toString()
            // A null parse result throws through !!, ending the whole conversion.
            val completionCostEntry = costEntryAdapter.fromJson(jsonStr)!!

            result.add(completionCostEntry)
        }
        return result
    }

    /** CompletionModelVendor's name for [toCompletionCostEntries] (rating cost totals). */
    fun toCostEntries(costEntries: Map<String, Any?>?): ArrayList<CompletionCostEntry> =
        toCompletionCostEntries(costEntries)

    fun toCostEntryListModels(completion: SPItemCompletion): ArrayList<CostEntryListModel> {
        val costEntries = completion.costEntries
        // The sheet id is checked before any entry is converted, so a completion without one fails
        // even when it has no entries.
        val costSheetId = completion.costSheetId ?: throw IllegalStateException("Cost Sheet Id is null on completion: ${completion.costSheetId}")

        val completionCostEntries = toCompletionCostEntries(costEntries)
        val listModels = ArrayList<CostEntryListModel>()

        for (completionCostEntry in completionCostEntries) {
            val costEntryListModel = if (completionCostEntry.isCustom()) {
                AppHelpers.toCustomCostEntryListModel(completionCostEntry)
            } else {
                AppHelpers.toCostEntryListModel(costSheetId, completionCostEntry)
                    ?: throw IllegalStateException("Failed to convert completion cost entry into list model!")
            }
            listModels.add(costEntryListModel)
        }
        return listModels
    }


    fun toSortedCostEntryListModels(sheetAndEntries: Pair<String?, Map<String, Any>?>): ArrayList<CostEntryListModel> {
        val costSheetId = sheetAndEntries.first
        val completionEntries = sheetAndEntries.second
        val costSheetId2 = costSheetId ?: throw IllegalStateException("Cost Sheet Id is null on completion: $costSheetId")
        // Unlike toCostEntryListModels, entries are sorted with ItemComparator before conversion,
        // so output order does not depend on map order.
        val sortedCompletionEntries = toCompletionCostEntries(completionEntries).sortedWith(ItemComparator(8))
        val listModels = ArrayList<CostEntryListModel>()
        for (completionCostEntry in sortedCompletionEntries) {
            val model = if (completionCostEntry.isCustom()) {
                AppHelpers.toCustomCostEntryListModel(completionCostEntry)
            } else {
                AppHelpers.toCostEntryListModel(costSheetId2, completionCostEntry)
                    ?: throw IllegalStateException("Failed to convert completion cost entry into list model!")
            }
            listModels.add(model)
        }
        return listModels
    }
}
