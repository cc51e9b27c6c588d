/*
 * Resolves targetId to an SPProgressItem through ModelProvider and picks the id to load by: the
 * form field id for form-field loads, otherwise the target id. It then sends the work to the
 * builder, using the completion path for a pending or finished completion and the plain cost list
 * otherwise, and emits the result once. The builder's load calls also set its costSheetId as a
 * side effect. Every failure here is a thrown exception, so when run through Single.create it
 * reaches subscribers as onError.
 */
package app.costs

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.task.SPProgressItem
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

class CostListLoader(
    private val targetId: String,
    private val forFormField: Boolean,
    private val formFieldId: String?,
    private val builder: CostListBuilder
) : SingleOnSubscribe<List<CostEntryListModel>> {
    override fun subscribe(emitter: SingleEmitter<List<CostEntryListModel>>) {
        val spprogressItem = (ModelProvider.modelForId(targetId) as? SPProgressItem)
            ?: throw IllegalStateException("Couldn't get a progress item for id: $targetId")

        // Checked before the !! below, so a form-field load with no field id fails with this
        // message.
        if (forFormField && formFieldId == null) error("Formfield id is null when loading cost list for form field!")
        val id =
            if (forFormField) formFieldId!!
            else targetId

        // A pending completion is checked before isComplete, so a task that has both uses the
        // pending completion's costs.
        val list =
            if (spprogressItem.hasPendingCompletion()){
                val completion = spprogressItem.currentPendingCompletionStep?.pendingCompletion
                    ?: error("Failed to get Pending Completion doc for task: ${spprogressItem.docId()}")
                builder.loadCompletionCostList(
                    spprogressItem,
                    id,
                    forFormField,
                    completion
                )
            }
            else if(spprogressItem.isComplete){
                val completion = spprogressItem.currentCompletionStep?.completion
                    ?: error("Failed to get Completion doc for task: ${spprogressItem.docId()}")
                builder.loadCompletionCostList(
                    spprogressItem,
                    id,
                    forFormField,
                    completion
                )
            }
            else builder.loadCostList(spprogressItem, id, forFormField)

        emitter.onSuccess(list)
    }
}
