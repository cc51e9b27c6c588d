/*
 * Cancels an upload as one reactive chain: a Single built by EmitterDispatcher supplies a
 * transfer, CancelFileUploadMapper turns it into the cancel-and-cleanup Completable, and
 * completion becomes a response carrying the request's attachmentUuid.
 */
@file:Suppress("UNCHECKED_CAST")

package app.assignment.files2

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.CompletableSource
import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.store.TransferDocType
import app.filetransfer.store.TransferDocumentStore
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.CancelFileUploadUseCase
import io.reactivex.rxjava3.core.Single

class CancelFileUploadInteractor(
    val fileAttachmentRepository: AttachmentServiceHolder,
    val attachmentTransferGenerator: TransferDocType,
    val attachmentTransferRepository: TransferDocumentStore,
) : CancelFileUploadUseCase {

    override fun cancelFileUpload(
        requestValues: CancelFileUploadRequest,
    ): Single<CancelFileUploadResponse> {
        // toSingleDefault(true) emits only after the Completable finishes, so an error from either
        // step ends the chain with no response.
        return Single.create(EmitterDispatcher(19, this, requestValues))
            .flatMapCompletable(CancelFileUploadMapper(this, requestValues) as Function<Any, CompletableSource>)
            .toSingleDefault(true)
            .flatMap(DeleteAttachmentTransferMapper(requestValues))
    }
}
