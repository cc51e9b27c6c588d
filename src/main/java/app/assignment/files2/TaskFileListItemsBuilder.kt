@file:Suppress("UNCHECKED_CAST")

package app.assignment.files2

import app.changes.ChangeSetToProgressItem
import app.filetransfer.AttachmentUtils
import app.filetransfer.FileTransferDependencies
import app.filetransfer.store.TransferDocumentStore
import app.mediapreview.ChangeSetMapper
import app.task2.ProjectSource
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.BuildTaskFileListItemsUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SortFilesForTaskUseCase
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.user.Permission
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import timber.log.Timber

class TaskFileListItemsBuilder(
    val fileListUpdateDataSource: FileTransferDependencies,
    val fileListItemTransformer: AttachmentUtils,
    val attachmentTransferRepository: TransferDocumentStore,
    val sortFilesForTaskUseCase: SortFilesForTaskUseCase,
) : BuildTaskFileListItemsUseCase {

    override fun buildTaskFileListItems(
        requestValues: TaskFileListRequest,
    ): Observable<*> {
        val dataSource = fileListUpdateDataSource
        val taskId = requestValues.taskId
        // Throws NullPointerException when the stored credentials carry no userId.
        val currentUserId = dataSource.userCredentialsRepository.delegate.loadCredentials().userId!!
        val model: BaseModel? = ModelProvider.modelForId(taskId)
        // Null when the model is missing, is not an SPProgressItem, or has no location root; the
        // user's permissions are then null, which ends the stream with an error.
        val locationRootDocId = (model as? SPProgressItem)?.locationRoot?.docId()

        // switchMap drops the work from the previous change set as soon as a newer one arrives.
        val progressItemChanges = ProvidedModelChangeObservable.fromIds(listOf(taskId), true)
            .switchMap(ChangeSetToProgressItem)
        val userChanges = ProvidedModelChangeObservable.fromIds(listOf(currentUserId), true)
            .switchMap(ChangeSetMapper(locationRootDocId, 1) as Function<ChangeSet, ObservableSource<Permission>>)
        val networkChanges = dataSource.networkChangeListener.observeNetworkState()

        val queryManager = dataSource.attachmentTransferQueryManager
        val query = queryManager.queryByTaskId(taskId)
        // combineLatest emits nothing until every source has emitted once. A single empty list
        // stands in for a failed query so the screen still builds.
        val attachmentTransfers = if (query == null) {
            Timber.e("Failed to build query!")
            Observable.just(emptyList<Any>()) as Observable<List<*>>
        } else {
            // The query manager receives the query's changes and publishes them on its subject.
            query.addChangeListener(null, queryManager)
            // The listener is registered before execute so the results of this run reach the query
            // manager's subject.
            query.execute()
            queryManager.subject as Observable<List<*>>
        }

        // Emits once all four sources have emitted, then on every change. switchMap abandons an
        // assembly still running when newer inputs arrive.
        return Observable.combineLatest(
            progressItemChanges,
            userChanges,
            networkChanges,
            attachmentTransfers,
            ProjectSource(currentUserId, 9),
        )
            .switchMap(TaskFilesStateAssembler(this, 0))
    }
}
