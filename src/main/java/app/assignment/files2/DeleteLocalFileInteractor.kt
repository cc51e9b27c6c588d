/*
 * Runs DispatchAction inside Completable.fromAction, so nothing happens until subscription, each
 * subscription runs it again, and an exception reaches the subscriber as an error.
 */
package app.assignment.files2

import app.asset.DispatchAction
import app.filetransfer.store.TransferDocumentStore
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DeleteLocalFileUseCase
import io.reactivex.rxjava3.core.Completable

class DeleteLocalFileInteractor(
    val attachmentTransferRepository: TransferDocumentStore,
) : DeleteLocalFileUseCase {

    override fun deleteLocalFile(requestValues: DeleteLocalFileRequest): Completable {
        return Completable.fromAction(DispatchAction(8, this, requestValues))
    }
}
