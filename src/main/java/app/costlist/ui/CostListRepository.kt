/*
 * Saves the selected entries of the pending cost list to the document store, either as the task's
 * target costs or as costs tied to a form record. A missing task, form record or cost sheet id
 * logs an error and returns BLANK. Otherwise the result wraps the saved document id, or is EMPTY
 * when nothing was selected and the stored costs were deleted.
 */
package app.costlist.ui

import app.cost.BlankTextValue
import app.cost.EmptyTextValue
import app.cost.CompletionCostEntryFactory
import app.cost.TextValue
import app.costs.CostListBuilder
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import timber.log.Timber

class CostListRepository(
    val listModelDataSource: CostListBuilder,
    val itemBuilder: CostItemBuilder,
    val persistenceHandler: CompletionCostEntryFactory
) {

    fun persistCostList(taskId: String?, formRecordId: String?, stateOnly: Boolean): TextValue {
        if (taskId == null) {
            Timber.e("Failed to persist cost list. TaskId is null!")
            return BlankTextValue.BLANK
        }

        // The form record id is needed only on the stateOnly path, where it keys saveCosts and
        // deleteCosts.
        if (stateOnly && formRecordId == null) {
            Timber.e("Failed to persist cost list. FormFieldId is null!")
            return BlankTextValue.BLANK
        }

        val modelList = listModelDataSource.pendingModels
        val costSheetId = listModelDataSource.costSheetId

        if (costSheetId == null) {
            Timber.e("Failed to persists cost list. CostSheetId is null!")
            return BlankTextValue.BLANK
        }

        val costId: String? = if(stateOnly.not()) {
            val costs =
                modelList.filter { it.getIsSelected() }
                    .map(persistenceHandler::createCompletionCostEntry)
            persistenceHandler.documentStore.let {
                if(costs.isNotEmpty()) {
                    it.saveTargetCosts(taskId, LocalTaskCostEntries(costs, costSheetId))
                } else {
                    // With no selection, the task's existing target costs document is removed and
                    // costId becomes null.
                    it.deleteDocument("costs:0:$taskId")
                    null
                }
            }
        } else {
            val costs =
                modelList.filter { it.getIsSelected() }
                    .map(persistenceHandler::createCompletionCostEntry)
            persistenceHandler.documentStore.let {
                if(costs.isNotEmpty()) {
                    // The !! cannot fail here, because the stateOnly check above already returned
                    // when formRecordId was null.
                    it.saveCosts(formRecordId!!, taskId, LocalTaskCostEntries(costs, costSheetId))
                } else {
                    it.deleteCosts(formRecordId!!, taskId)
                    null
                }
            }
        }
        return if (costId == null) EmptyTextValue.EMPTY else EmptyTextValue(costId)

    }


}
