/*
 * Turns a cost list row into a CompletionCostEntry and stamps the signed-in user's document id on
 * it. The row's type picks one of two argument shapes. Custom rows carry a title and no cost id,
 * while fixed and quantifiable rows carry a cost id and no title.
 */
package app.cost

import app.di2.AppSession
import app.taskcost.TaskCostStore
import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModelType

class CompletionCostEntryFactory(val documentStore: TaskCostStore) {

    /**
     * Throws NullPointerException when the session has no user, because of the !! on each branch.
     */
    fun createCompletionCostEntry(costEntry: CostEntryListModel): CompletionCostEntry {

        return when (costEntry.type) {
            CostEntryListModelType.CUSTOM -> CompletionCostEntry(
                costEntry.getJournalId(),
                null,
                costEntry.getQuantity(),
                costEntry.getCurrency(),
                costEntry.getUnitCents(),
                costEntry.getTotalCost(),
                AppSession.getInstance().user?.docId()!!,
                costEntry.getTitle(),
            )

            // FIXED and QUANTIFIABLE build identical entries; only the CUSTOM branch differs.
            CostEntryListModelType.FIXED -> CompletionCostEntry(
                costEntry.getJournalId(),
                costEntry.getCostId(),
                costEntry.getQuantity(),
                costEntry.getCurrency(),
                costEntry.getUnitCents(),
                costEntry.getTotalCost(),
                AppSession.getInstance().user?.docId()!!,
                null,
            )

            CostEntryListModelType.QUANTIFIABLE -> CompletionCostEntry(
                costEntry.getJournalId(),
                costEntry.getCostId(),
                costEntry.getQuantity(),
                costEntry.getCurrency(),
                costEntry.getUnitCents(),
                costEntry.getTotalCost(),
                AppSession.getInstance().user?.docId()!!,
                null,
            )

        }

    }
}
