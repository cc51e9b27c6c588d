/*
 * Builds the sorted cost entry list models for a cost preview as the body of an RxJava Single. It
 * does this by turning a cost sheet id and a cost entry map into that list with the view model's
 * completionCostTransformer. kind 0 takes the entries stored on a completion itself; any other
 * kind takes the entries of one field of that completion's completed form. The completion is
 * looked up directly by completionId when comparisonId is null. Otherwise it comes from the
 * SPPriorSummary for comparisonId, through either its project comparison or the comparison for the
 * current subtask. An IllegalStateException at any stage is passed to onError.
 */
package app.mediapreview

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

/**
 * The cast of the resolved pair to Pair<String?, Map<String, Any>?> is checked only against Pair
 * at run time because of type erasure, so the element types are taken as given.
 */
@Suppress("UNCHECKED_CAST")
internal class CostPreviewSubscriber(
    private val viewModel: CostPreviewViewModel2,
    private val costPreviewData: CostPreviewData,
    private val kind: Int
) : SingleOnSubscribe<Any> {
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            0 -> {
                try {
                    val costTransformer = viewModel.completionCostTransformer
                    val comparisonId = costPreviewData.comparisonId
                    val completionId = costPreviewData.completionId
                    // Resolving the input has its own try, so a failure while reading models is
                    // reported before the transformer is called; only IllegalStateException is
                    // turned into onError here.
                    val input = try {
                        if (comparisonId == null) {
                            // The completion is looked up once for each element of the pair.
                            Pair(
                                (ModelProvider.modelForId(completionId) as SPItemCompletion).costSheetId,
                                (ModelProvider.modelForId(completionId) as SPItemCompletion).costEntries
                            )
                        } else {
                            val summary = ModelProvider.modelForId(comparisonId) as SPPriorSummary
                            // isProject is nullable, so only an explicit true selects the project
                            // comparison; null and false both take the subtask path.
                            if (costPreviewData.isProject == true) {
                                Pair(
                                    summary.pComparison?.completion?.costSheetId,
                                    summary.pComparison?.completion?.costEntries
                                )
                            } else {
                                val subtaskId = costPreviewData.currentSubtaskId
                                if (subtaskId != null) {
                                    Pair(
                                        summary.getComparisonForId(subtaskId)?.completion?.costSheetId,
                                        summary.getComparisonForId(subtaskId)?.completion?.costEntries
                                    )
                                } else {
                                    // With neither the project flag nor a subtask id there is
                                    // nothing to select, so the transformer gets a null sheet id
                                    // and null entries.
                                    Pair(null, null)
                                }
                            }
                        }
                    } catch (error: IllegalStateException) {
                        // The return is needed because input has no value on this path; it ends
                        // subscribe so the transformer is never called after the error.
                        emitter.onError(error)
                        return
                    }
                    try {
                        emitter.onSuccess(costTransformer.toSortedCostEntryListModels(input as Pair<String?, Map<String, Any>?>))
                    } catch (error: IllegalStateException) {
                        emitter.onError(error)
                        return
                    }
                } catch (error: IllegalStateException) {
                    // The outer catch covers reading completionCostTransformer and the
                    // costPreviewData fields, which happen before the inner blocks run.
                    emitter.onError(error)
                    return
                }
            }
            else -> {
                try {
                    val costTransformer = viewModel.completionCostTransformer
                    val comparisonId = costPreviewData.comparisonId
                    val completionId = costPreviewData.completionId
                    // formFieldId picks the form field whose entries are previewed; orEmpty passes
                    // a null id to getField as an empty string.
                    val formFieldId = costPreviewData.formFieldId
                    val input = try {
                        if (comparisonId == null) {
                            // Same lookup as kind 0, but the entries come from the completed
                            // form's field, so a missing form or field gives null entries while
                            // the sheet id still comes from the completion.
                            Pair(
                                (ModelProvider.modelForId(completionId) as SPItemCompletion).costSheetId,
                                (ModelProvider.modelForId(completionId) as SPItemCompletion)
                                    .completedForm?.getField(formFieldId.orEmpty())?.costEntries
                            )
                        } else {
                            val summary = ModelProvider.modelForId(comparisonId) as SPPriorSummary
                            if (costPreviewData.isProject == true) {
                                Pair(
                                    summary.pComparison?.completion?.costSheetId,
                                    summary.pComparison?.completion?.completedForm?.getField(
                                        formFieldId.orEmpty()
                                    )?.costEntries
                                )
                            } else {
                                val subtaskId = costPreviewData.currentSubtaskId
                                if (subtaskId != null) {
                                    Pair(
                                        summary.getComparisonForId(subtaskId)?.completion?.costSheetId,
                                        summary.getComparisonForId(subtaskId)?.completion?.completedForm?.getField(
                                            formFieldId.orEmpty()
                                        )?.costEntries
                                    )
                                } else {
                                    Pair(null, null)
                                }
                            }
                        }
                    } catch (error: IllegalStateException) {
                        emitter.onError(error)
                        return
                    }
                    try {
                        emitter.onSuccess(costTransformer.toSortedCostEntryListModels(input as Pair<String?, Map<String, Any>?>))
                    } catch (error: IllegalStateException) {
                        emitter.onError(error)
                        return
                    }
                } catch (error: IllegalStateException) {
                    emitter.onError(error)
                    return
                }
            }
        }
    }
}
