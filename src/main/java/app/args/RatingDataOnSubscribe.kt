/*
 * Serves two Rx sources from one repository. As a Single it emits choice list items built from the
 * current selection template and choice. As a Completable it saves or deletes the cost document.
 * RxJava's create operators turn anything either method throws into onError.
 */
package app.args

import app.completion.ui.CompletionDataMapper
import app.completion3.SelectionChoiceListItem as ChoiceCellData
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

class RatingDataOnSubscribe(val repository: RatingRepository) :
    SingleOnSubscribe<List<ChoiceCellData>>, CompletableOnSubscribe {
    override fun subscribe(emitter: SingleEmitter<List<ChoiceCellData>>) {
        val uiData = repository.dataSource.ratingData

        val selectionTemplate = uiData.selectionTemplate
        val choice = uiData.choice
        emitter.onSuccess(CompletionDataMapper.buildChoiceItems(selectionTemplate, choice))
    }

    /**
     * Null edited entries mean no costs. A stored document is deleted and the cost fields reset to
     * -1 and null, and nothing happens when there is no document id. Otherwise the entries are
     * saved under the form field id, which must be non-null, and the task id. Both paths complete.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        val dataSource = repository.dataSource
        val newCostList = dataSource.costEntries
        val uiData = dataSource.ratingData
        val documentStore = repository.localTaskCostEntryDocumentStore
        if (newCostList == null) { //no costs associated to this task completion
            val costDocId = uiData.costDocId
            if (costDocId != null) {
                documentStore.deleteDocument(costDocId)
                repository.dataSource.costCents = -1
                repository.dataSource.costDocId = null
            }
        } else {
            documentStore.saveCosts(
                uiData.formFieldId!!,
                uiData.taskId,
                newCostList
            )
        }
        emitter.onComplete()
    }
}
