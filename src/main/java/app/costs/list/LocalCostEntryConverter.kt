/*
 * Converts already-parsed local cost entries into list models in their stored order, using the
 * same split between custom and sheet-based entries as CompletionCostEntryConverter. The sheet id
 * comes from the LocalTaskCostEntries itself, and a failed sheet lookup throws
 * IllegalStateException, abandoning the whole list.
 */
package app.costs.list

import app.util.AppHelpers
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel

class LocalCostEntryConverter {
    companion object {

        fun toCostEntryListModels(localCostEntries: LocalTaskCostEntries): ArrayList<CostEntryListModel> {
            val listModels = ArrayList<CostEntryListModel>()


            for (completionCostEntry in localCostEntries.listOfCostEntries) {
                val costEntryListModel = if (completionCostEntry.isCustom()) {
                    AppHelpers.toCustomCostEntryListModel(completionCostEntry)
                } else {
                    AppHelpers.toCostEntryListModel(localCostEntries.costSheetId, completionCostEntry)
                        ?: throw IllegalStateException("Failed to convert completion cost entry into list model!")
                }
                listModels.add(costEntryListModel)
            }

            return listModels
        }
    }
}
