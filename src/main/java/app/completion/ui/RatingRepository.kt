package app.completion.ui

import app.completion.rating.RatingCompletion
import app.cost.CompletionCostEntryFactory
import app.costs.list.CompletionCostEntryConverter
import app.kind.EditRatingHandler
import app.taskcost.TaskCostStore
import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionAttachmentMediaDataBuilder

class RatingRepository(
    val dataSource: RatingCompletion,
    val localTaskCostEntryDocumentStore: TaskCostStore,
    val completionCostTransformer: CompletionCostEntryConverter,
    val persistenceHandler: CompletionCostEntryFactory,
    val mediaDataBuilder: CompletionAttachmentMediaDataBuilder,
    val ratingUiDataBuilder: CompletionDataMapper,
    val completionHandler: EditRatingHandler
) {

    companion object {
        /**
         * Returns -1 (no cost) for a null or empty list, else the plain total. For example, 250
         * and 1000 give 1250. A null entry throws, and a large total overflows Int silently.
         */
        fun sumCostCents(costEntries: List<CompletionCostEntry?>?): Int {
            var sum = -1
            if (!costEntries.isNullOrEmpty()) {
                sum = 0
                val iterator = costEntries.iterator()
                while (iterator.hasNext()) {
                    sum += iterator.next()!!.entryCents
                }
            }
            return sum
        }
    }
}
