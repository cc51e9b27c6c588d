package app.dispatch

import android.os.Bundle
import app.args.RatingArgs
import app.args.RatingRepository
import app.completion.ui.RatingRepository as TaskRatingRepository
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

/**
 * The form-field rating screen's initial load (kind 23, the only kind built): fills the
 * repository's rating from the field's arguments, with the choice, note and photos a saved state
 * holds taking their place, then emits the task paired with the field's parcel. A missing task or
 * template fails the Single.
 */
class DispatchingOnSubscribe(
    private val args: RatingArgs,
    private val kind: Int,
    private val savedState: Bundle?,
    private val repository: RatingRepository
) : SingleOnSubscribe<Any> {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        val taskId = args.taskId ?: throw IllegalStateException("Rating completion has no task id")
        val item = ModelProvider.modelForId(taskId) as? SPProgressItem
            ?: throw IllegalStateException("Could not get the task for id $taskId")
        val template = SPSelectionTemplate.getById(args.templateId)
            ?: throw IllegalStateException("Could not get the selection template ${args.templateId}")
        val data = repository.dataSource
        data.taskId = taskId
        data.formFieldId = args.formFieldId
        data.selectionTemplate = template
        data.costDocId = args.costDocId
        // The keys are the ones the screen's onSaveInstanceState writes.
        val choiceId = if (savedState != null) savedState.getString("choiceId") else args.choiceId
        data.choice = choiceId?.let { template.getChoice(it) }
        data.note = if (savedState != null) savedState.getString("completionText") else args.note
        val media: List<AttachmentMediaData> =
            savedState?.getParcelableArrayList<AttachmentMediaData>("mediaList")
                ?: args.mediaList?.filterIsInstance<AttachmentMediaData>()
                ?: emptyList()
        data.mediaList = ArrayList(media)
        // The field's costs come from its local cost document, when it has one.
        val costDoc = args.costDocId?.let { repository.localTaskCostEntryDocumentStore.loadCostsByKey(it) }
        if (costDoc != null) {
            data.costEntries = costDoc
            data.costCents = TaskRatingRepository.sumCostCents(costDoc.listOfCostEntries)
        }
        emitter.onSuccess(Pair(item, args.state))
    }
}
