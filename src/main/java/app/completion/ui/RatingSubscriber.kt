/*
 * Runs two background tasks on the shared dataSource. As a Single, it rebuilds the choice items
 * for the current choice. As a Completable, it deletes an attached cost document and clears the
 * cost. The fragment uses the Single form when the choice changes, and RatingViewModel uses the
 * Completable form when discarding.
 */
package app.completion.ui

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

class RatingSubscriber(
    private val repository: RatingRepository
) : SingleOnSubscribe<Any>, CompletableOnSubscribe {

    override fun subscribe(emitter: SingleEmitter<Any>) {
        val dataSource = repository.dataSource
        val data = dataSource.toRatingData()
        val selectionTemplate = data.selectionTemplate
        val choice = data.choice
        val uiData = CompletionDataMapper.buildChoiceItems(selectionTemplate, choice)
        emitter.onSuccess(uiData)
    }

    override fun subscribe(emitter: CompletableEmitter) {
        val viewModel = this@RatingSubscriber
        val repository = viewModel.repository
        val dataSource = repository.dataSource
        val data = dataSource.toRatingData()
        val costTaskId = data.costDocId
        // With no cost document attached, nothing is deleted; in either case the Completable
        // completes.
        if (costTaskId != null) {
            viewModel.repository.localTaskCostEntryDocumentStore
                .deleteDocument(costTaskId)
            viewModel.repository.dataSource.costCents = -1
            viewModel.repository.dataSource.costDocId = null
        }
        emitter.onComplete()
    }
}
