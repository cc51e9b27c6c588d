/*
 * Holds the rating screen's collaborators and its mutable dataSource, fills that dataSource during
 * the initial load, and sums cost entries into cents. The fragment, RatingViewModel and
 * RatingSubscriber all read and change this same dataSource, where -1 in costCents means no cost.
 */
package app.completion.ui

import app.completion.rating.RatingCompletion
import io.reactivex.rxjava3.core.SingleEmitter
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.SPProgressItem
import app.cost.CurrencyHelper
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

    /**
     * The task rating screen's initial load (DispatchingFunction's last step): fills dataSource
     * from the rating being edited - the pending completion when the task has one, else the
     * current step's - unless a saved state already restored a choice, note or photos, and emits
     * the screen's MelneVelUIData.
     */
    fun loadRating(progressItem: SPProgressItem, emitter: SingleEmitter<Any>) {
        // A pending completion takes precedence over the current step's; if neither one yields a
        // completion, an IllegalStateException is thrown.
        val completion = (if (progressItem.hasPendingCompletion()) {
            progressItem.currentPendingCompletionStep?.pendingCompletion
        } else {
            progressItem.currentCompletionStep?.forceLoadCompletion()
        }) ?: throw IllegalStateException("Task ${progressItem.docId()} has no rating to edit")
        // The template id must be a String in completionMeta; a missing or non-String value is
        // passed to getById as null.
        val templateId = completion.completionMeta?.get("selectionTemplateId") as? String
        val template = SPSelectionTemplate.getById(templateId)
            ?: throw IllegalStateException("No selection template $templateId for the rating of ${progressItem.docId()}")
        val data = dataSource
        data.taskId = progressItem.docId()!!
        data.selectionTemplate = template
        // Saved state wins: if any of choice, note or photos was restored, none of the three is
        // overwritten. For example, a restored note alone leaves the choice unset.
        if (data.choice == null && data.note == null && data.mediaList.isEmpty()) {
            data.choice = completion.value?.let { template.getChoice(it) }
            data.note = completion.comment
            // blockingGet waits on the calling thread for the media list, which is then copied
            // into an ArrayList.
            data.mediaList = ArrayList(mediaDataBuilder.attachmentMediaDataForRating(progressItem).blockingGet())
        }
        // An attached cost document is kept as it is; otherwise the cost is recomputed from the
        // completion's entries, and is -1 when there are none.
        if (data.costDocId == null) {
            data.costCents = sumCostCents(completionCostTransformer.toCompletionCostEntries(completion.costEntries))
        }
        val costCents = data.costCents
        emitter.onSuccess(
            MelneVelUIData(
                progressItem.name,
                null,
                CompletionDataMapper.getTrimmedPlaceName(progressItem),
                CompletionDataMapper.getTrimmedGroupName(progressItem),
                CompletionDataMapper.buildChoiceItems(template, data.choice),
                CompletionDataMapper.getFirstPreviewParams(data.mediaList),
                data.note,
                if (costCents == -1) null else CurrencyHelper.formatCents(costCents)
            )
        )
    }

    companion object {
        /**
         * Returns -1 for null or empty input and otherwise the plain total, so entries summing to
         * 0 give 0, not -1. A null element throws through !!, and the Int sum wraps on overflow.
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
